/*
 * Collects the report view model's harvests-by-category flow into a ListUpdateCollector of kind 1,
 * suspending for as long as collection runs.
 */
package app.garden.ui

import kotlinx.coroutines.CoroutineScope

class HarvestCategoriesObserveLambda(private val fragment: ReportFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val stateFlow = fragment.viewModel.harvestsByCategory
        val flowCollector = ListUpdateCollector(fragment, 1)
        stateFlow.collect(flowCollector)
    }
}
