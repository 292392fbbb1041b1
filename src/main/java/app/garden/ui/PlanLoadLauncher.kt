/*
 * Starts six independent child coroutines for the plan screen in the given scope. launch returns
 * as soon as they are started, without waiting for them, and they are cancelled with the scope.
 */
package app.garden.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PlanLoadLauncher(
    private val viewModel: GardenPlanFragment
) {
    suspend fun launch(scope: CoroutineScope) {
        scope.launch { ViewModelFlowLambda(viewModel)() }
        scope.launch { viewModel.stateCollectLambda() }
        scope.launch { DataFetchLambda(viewModel).run() }
        scope.launch(block = LoadDataLambda(viewModel))
        scope.launch { PlanViewPlacementsCollector(viewModel)() }
        scope.launch { PlanLoadLambda(viewModel)(this) }
    }
}
