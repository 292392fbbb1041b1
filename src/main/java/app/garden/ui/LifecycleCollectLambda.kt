/*
 * Suspending block that collects the report view model's harvestsByCategory flow through
 * flowWithLifecycle on the fragment's view lifecycle. Collection therefore runs only while that
 * lifecycle is at least STARTED and restarts when it returns, and each value goes to a
 * ListUpdateCollector with kind 0.
 */
package app.garden.ui

import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.CoroutineScope

class LifecycleCollectLambda(
    private val owner: ReportFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val stateFlow = this.owner.viewModel.harvestsByCategory
        val lifecycle = this.owner.viewLifecycleOwner.lifecycle
        val flowWithLifecycle = stateFlow.flowWithLifecycle(lifecycle)
        val collector = ListUpdateCollector(this.owner, 0)
        flowWithLifecycle.collect(collector)
    }
}
