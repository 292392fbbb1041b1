/*
 * Passes the id of each selected plot, or null when none is selected, to a SelectedPlotCollector.
 * collectLatest cancels an unfinished call when a newer plot arrives.
 */
package app.garden.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class LoadDataLambda(
    private val fragment: GardenPlanFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val flow = fragment.viewModel.selectedPlot
        val collector = SelectedPlotCollector(fragment)
        flow.collectLatest { collector(it?.id) }
    }
}
