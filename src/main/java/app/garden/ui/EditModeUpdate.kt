/*
 * Applies a garden plan mode to the fragment's views. It passes the mode to the plan view and sets
 * the label: edit text for EDIT, pan text for any other mode. It shows the add buttons only in
 * EDIT.
 */
package app.garden.ui

import androidx.core.view.isVisible
import com.zenvarel.hortuslogbook.R

class EditModeUpdate(private val fragment: GardenPlanFragment) {

    suspend operator fun invoke(mode: GardenPlanMode) {
        val binding = fragment.binding

        // Pass the mode on to the plan view
        binding.gardenPlanView.setEditorMode(mode)

        val modeText = when (mode) {
            GardenPlanMode.EDIT -> fragment.getString(R.string.garden_plan_mode_edit)
            else -> fragment.getString(R.string.action_pan)
        }
        binding.modeText.text = modeText

        // Check if a plot is selected
        val isPlotSelected = fragment.viewModel.selectedPlotIdFlow.value != null
        val isEditMode = (mode == GardenPlanMode.EDIT)

        binding.btnAddPlot.isVisible = isEditMode
        binding.btnAddPath.isVisible = isEditMode
        binding.btnPlacePlant.isVisible = isEditMode
        // Needs both EDIT and a selected plot, so a selected plot in any other mode still hides
        // this button.
        binding.btnEditPlot.isVisible = isPlotSelected && isEditMode
    }
}
