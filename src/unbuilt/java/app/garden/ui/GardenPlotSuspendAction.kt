package app.garden.ui

import com.zenvarel.hortuslogbook.GardenPlot
import coroutines.LaunchScope

class GardenPlotSuspendAction(val owner: GardenPlanFragment, val plot: GardenPlot) : suspend (LaunchScope) -> Unit {
    override suspend fun invoke(scope: LaunchScope) {
        // Only the plot's id reaches the view model. Other fields of the plot are not read.
        owner.viewModel.removePlot(plot.id)
    }
}
