/*
 * While the view is at least STARTED, collects statistics into a StatsBinder; collection is
 * cancelled on stop and restarted on start.
 */
package app.garden.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.stats.StatsBinder

private suspend fun SeasonalStatsFragment.launchViewLifecycleCoroutine() {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        viewModel.statistics.collect(StatsBinder(this@launchViewLifecycleCoroutine, 15))
    }
}
