/*
 * Highlights the selected plot in the plan view, hides the plot chip, and shows the add-plant
 * button only when a plot is selected in EDIT mode.
 */
package app.garden.ui

import android.view.View

internal class SelectedPlotCollector(private val fragment: GardenPlanFragment) {
    suspend operator fun invoke(plotId: Int?) {
        val b = fragment.binding!!
        b.gardenPlanView.setSelectedPlotId(plotId)
        val inEdit = fragment.viewModel.viewModeFlow.value == GardenPlanMode.EDIT
        val selected = plotId != null
        b.selectedPlotChip.visibility = View.GONE
        b.fabAddPlant.visibility = if (selected && inEdit) View.VISIBLE else View.GONE
    }
}
