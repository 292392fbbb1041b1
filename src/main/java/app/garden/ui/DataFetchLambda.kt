package app.garden.ui

import kotlinx.coroutines.flow.collectLatest

class DataFetchLambda(private val fragment: GardenPlanFragment) {

    /**
     * Collects the view model's plots with [PlotsUpdateLambda],
     * cancelling the previous handling whenever a new value arrives.
     */
    suspend fun run() {
        val viewModel = fragment.viewModel
        val plotsFlow = viewModel.plots
        val collector = PlotsUpdateLambda(fragment)
        // Suspends for as long as the flow emits. Cancel the calling coroutine to stop collecting.
        plotsFlow.collectLatest(collector)
    }
}
