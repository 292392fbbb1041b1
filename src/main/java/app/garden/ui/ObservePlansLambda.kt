/*
 * Collects the repository's plans into a PlanListCollector of kind 0, suspending while the flow
 * emits.
 */
package app.garden.ui

import kotlinx.coroutines.CoroutineScope

class ObservePlansLambda(
    private val viewModel: GardenPlanViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.repository.observePlans().collect(PlanListCollector(viewModel, 0))
    }

}
