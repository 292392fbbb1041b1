package app.garden.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PlanLoadLauncher(
    private val viewModel: GardenPlanFragment
) {
    /**
     * Each block runs in its own child coroutine of scope. The calls return at once, so launch
     * order does not fix completion order.
     */
    suspend fun launch(scope: CoroutineScope) {
        scope.launch(block = ViewModelFlowLambda(viewModel))
        scope.launch(block = StateCollectLambda(viewModel))
        scope.launch(block = DataFetchLambda(viewModel))
        scope.launch(block = LoadDataLambda(viewModel))
        scope.launch(block = FlowCollectLambda(viewModel))
        scope.launch(block = PlanLoadLambda(viewModel))
    }
}
