/*
 * Handles clicks on a perennial's actions in the garden plan, with the kind choosing the action.
 * Kind 0 opens the perennial editor. Any other kind asks for confirmation before removing the
 * placement.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.Perennial
import com.zenvarel.hortuslogbook.PlantPlacement
import com.zenvarel.hortuslogbook.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class PerennialActionListener(
    private val fragment: GardenPlanFragment,
    private val perennial: Perennial,
    private val placement: PlantPlacement,
    private val kind: Int
) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View) {
        when (kind) {
            0 -> {
                // The editor's result reaches PeriodCallbackFunction of kind 0. That callback
                // casts the result to a Pair and launches updatePlacementInDb with this placement
                // and perennial.
                PerennialEditor(fragment.requireContext(), perennial) { PeriodCallbackFunction(fragment, perennial, placement, 0)(it) }.showEditDialog()
            }
            else -> {
                MaterialAlertDialogBuilder(fragment.requireContext()).apply {
                    setTitle(R.string.remove_perennial_title)
                    setMessage(fragment.getString(R.string.remove_perennial_message, perennial.name))
                    // Only the positive button acts, through PlacementDialogClickListener with
                    // kind 3. Cancel passes null, so the dialog just closes.
                    setPositiveButton(R.string.remove_confirm, PlacementDialogClickListener(fragment, placement, 3))
                    setNegativeButton(R.string.cancel, null)
                    show()
                }
            }
        }
    }
}
