package app.garden.ui

import kotlinx.coroutines.CoroutineScope

class FlowCollectLambda(
    private val owner: PlantingAdviceFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // The cast assumes the fragment's view model is a GardenViewModel; any other type throws
        // ClassCastException.
        val viewModel = this.owner.viewModel.value as GardenViewModel
        val stateFlow = viewModel.loading
        val collector =
            UiStateCollector(
                owner = this.owner,
                kind = 1,
            )
        stateFlow.collect(collector)
    }
}
