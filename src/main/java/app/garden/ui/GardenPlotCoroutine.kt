/*
 * Moves a garden plot by an x/y offset through the fragment's view model, for use inside a
 * coroutine.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.GardenPlot

public class GardenPlotCoroutine(
    private val controller: GardenPlanFragment,
    private val plot: GardenPlot,
    private val offsetX: Float,
    private val offsetY: Float,
) {
    public suspend fun run() {
        controller.viewModel.movePlot(plot.id, offsetX, offsetY)
    }
}
