/*
 * Routes click callbacks from the garden plan screen to dialogs and selection state. The kind
 * fixed at construction picks the branch and the type that p1 is cast to, so pairing a kind with
 * the wrong item type throws ClassCastException. Single clicks on a placement or a plot update the
 * view model's selection so that only one of the two is selected. Double-click branches open
 * editors only in EDIT mode. The activity branch asks for confirmation before handing the id on
 * for deletion.
 */
package app.garden.ui

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.zenvarel.hortuslogbook.GardenActivity
import com.zenvarel.hortuslogbook.GardenPlot
import com.zenvarel.hortuslogbook.PlantPlacement
import kotlinx.coroutines.launch
import java.util.Locale

class GardenPlanClickHandler(
    private val fragment: GardenPlanFragment,
    private val kind: Int,
) : Function1<Any?, Unit> {
    override operator fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val parameter = p1 as PlantPlacement
                if (fragment.viewModel.viewModeFlow.value === GardenPlanMode.EDIT) {
                    Log.d("GardenPlanFragment", "Double-clic sur placement d\u00e9tect\u00e9, ouverture de l\'\u00e9diteur")
                    // PATH shapes use the fragment's own edit dialog; perennial-linked placements
                    // get the inline size and rotation dialog built below; any other placement
                    // falls through to the options sheet.
                    if ((parameter.shapeType == "PATH")) {
                        fragment.showPlacementEditDialog(parameter)
                    } else {
                        if ((parameter.perennialId != null)) {
                            val view = fragment.layoutInflater.inflate(2131623995, null as ViewGroup?)
                            val widthInput = view.requireViewById<TextInputEditText>(2131427651)
                            val heightInput = view.requireViewById<TextInputEditText>(2131427645)
                            val rotationInput = view.requireViewById<TextInputEditText>(2131427649)
                            // Width and height are written as whole numbers and rotation with one
                            // decimal in the default locale, so the decimal separator may be a
                            // comma.
                            widthInput.setText(String.format(Locale.getDefault(), "%d", parameter.widthCm))
                            heightInput.setText(String.format(Locale.getDefault(), "%d", parameter.heightCm))
                            rotationInput.setText(String.format(Locale.getDefault(), "%.1f", parameter.rotationDegrees))
                            val firstButton = view.requireViewById<Button>(2131427484)
                            val secondButton = view.requireViewById<Button>(2131427483)
                            firstButton.visibility = View.GONE
                            secondButton.visibility = View.GONE
                            val dialogBuilder = MaterialAlertDialogBuilder(fragment.requireContext())
                            dialogBuilder.setTitle(fragment.getString(2132017579, parameter.name))
                            dialogBuilder.setView(view)
                            // The positive button hands the three inputs and the placement to
                            // PlacementEditClickListener; a null negative listener only dismisses
                            // the dialog.
                            dialogBuilder.setPositiveButton(2132018398, PlacementEditClickListener(widthInput, parameter, heightInput, rotationInput, fragment))
                            dialogBuilder.setNegativeButton(2132017404, null)
                            dialogBuilder.show()
                        } else {
                            fragment.showPlacementOptions(parameter)
                        }
                    }
                }
                return
            }
            1 -> {
                val parameter = p1 as PlantPlacement
                val viewModel = fragment.viewModel
                val placementId = parameter.id
                // Always takes the clicked placement's id
                viewModel.pendingRemovalId.value = placementId
                // Selecting a placement clears any plot selection, mirroring the plot branch
                // below, which clears the placement.
                viewModel.selectedPlacementId.value = placementId
                viewModel.selectedPlotId.value = null
                // Outside EDIT mode a single click opens the options; in EDIT mode it only changes
                // selection, and editing is left to the double-click branch.
                if (fragment.viewModel.viewModeFlow.value !== GardenPlanMode.EDIT) {
                    fragment.showPlacementOptions(parameter)
                }
                return
            }
            2 -> {
                // Holds the vararg for the message format string, whose single argument is the
                // activity description.
                val os = arrayOfNulls<Any>(1)
                val activity = p1 as GardenActivity
                val dialogBuilder = MaterialAlertDialogBuilder(fragment.requireContext())
                dialogBuilder.setTitle(2132017876)
                os[0] = activity.description
                dialogBuilder.setMessage(fragment.getString(2132017875, *os))
                // Only the activity id reaches the confirm listener, so deletion acts on that id
                // rather than on the object shown.
                dialogBuilder.setPositiveButton(2132017874, DeleteConfirmListener(fragment, activity.id))
                dialogBuilder.setNegativeButton(2132017404, null)
                dialogBuilder.show()
                return
            }
            3 -> {
                val parameter = p1 as GardenPlot
                val viewModel = fragment.viewModel
                val plotId = parameter.id
                viewModel.selectedPlotId.value = plotId
                viewModel.selectedPlacementId.value = null
                viewModel.pendingRemovalId.value = null
                if (fragment.viewModel.viewModeFlow.value !== GardenPlanMode.EDIT) {
                    // Launched in the fragment's lifecycleScope, so loading the plot's activities
                    // is cancelled when the fragment's lifecycle ends.
                    fragment.lifecycleScope.launch { loadPlotActivities(fragment, parameter) }
                }
                return
            }
            else -> {
                // Covers every kind other than 0 to 3, treating p1 as a GardenPlot.
                val parameter = p1 as GardenPlot
                if (fragment.viewModel.viewModeFlow.value === GardenPlanMode.EDIT) {
                    Log.d("GardenPlanFragment", "Double-clic sur parcelle d\u00e9tect\u00e9, ouverture de l\'\u00e9diteur")
                    fragment.showEditPlotDialog(parameter)
                }
                return
            }
        }
    }
}
