package app.garden.ui

import app.stats.StatsBinder
import androidx.lifecycle.flowWithLifecycle

/**
 * Collects the view model's filtered activities while the view lifecycle is active.
 */
internal suspend fun GardenActivityFragment.collectFilteredActivities() {
            // flowWithLifecycle stops collecting below STARTED and restarts when the lifecycle
            // returns there.
            viewModel.filteredActivities
                .flowWithLifecycle(viewLifecycleOwner.lifecycle)
                .collect(StatsBinder(this, 14))
        }
