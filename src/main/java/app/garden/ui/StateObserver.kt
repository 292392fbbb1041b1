/*
 * Binds the perennial list's UI state to a StatsBinder of kind 12, collecting only while the
 * fragment's view lifecycle is at least started.
 */
package app.garden.ui

import androidx.lifecycle.flowWithLifecycle
import app.stats.StatsBinder

class StateObserver(
    private val owner: PerennialListFragment
) {
    suspend fun collect() {
        owner.viewModel.uiState
            .flowWithLifecycle(owner.viewLifecycleOwner.lifecycle)
            .collect(StatsBinder(owner, 12))
    }
}
