/*
 * Pushes each emitted list of garden plots into the fragment's plan view. It throws
 * NullPointerException if the binding is already null.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.GardenPlot

class PlotsUpdateLambda(
    private val owner: GardenPlanFragment
) : suspend (List<GardenPlot>) -> Unit {

    override suspend fun invoke(plots: List<GardenPlot>) {
        val binding = this.owner.binding
        binding!!.gardenPlanView.setPlots(plots)
    }
}
