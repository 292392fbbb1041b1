/*
 * Suspending action that removes the given plot by its id through the garden plan fragment's view
 * model.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.GardenPlot
import kotlinx.coroutines.CoroutineScope

class GardenPlotSuspendAction(val owner: GardenPlanFragment, val plot: GardenPlot) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.viewModel.removePlot(plot.id)
    }
}
