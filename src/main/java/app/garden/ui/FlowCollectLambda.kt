/*
 * Suspending block that collects the fragment view model's isLoading flow for as long as the
 * launching coroutine lives, handing each value to a UiStateCollector built with kind 1.
 */
package app.garden.ui

import kotlinx.coroutines.CoroutineScope

class FlowCollectLambda(
    private val owner: PlantingAdviceFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val viewModel = this.owner.viewModel
        val stateFlow = viewModel.isLoading
        val collector =
            UiStateCollector(
                owner = this.owner,
                kind = 1,
            )
        stateFlow.collect(collector)
    }
}
