/*
 * Collects the seeds flow only while the fragment's view is at least STARTED and hands each value
 * to a StatsBinder.
 */
package app.garden.ui

import app.stats.StatsBinder
import androidx.lifecycle.flowWithLifecycle

class ViewStateCollector(
    private val fragment: SeedsFragment
) {
    suspend fun collect() {
        val vm = fragment.viewModel
        val lifecycle = fragment.viewLifecycleOwner.lifecycle
        vm.seeds.flowWithLifecycle(lifecycle).collect(
            StatsBinder(fragment, 9)
        )
    }
}
