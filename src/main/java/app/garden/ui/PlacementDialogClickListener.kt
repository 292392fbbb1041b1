/*
 * Handles placement dialog buttons by kind: kind 0 opens a confirmation dialog, and its confirm
 * button is wired back to this class as kind 2, which removes the placement. Kind 1 and any other
 * kind each launch their own placement coroutine in the fragment's lifecycle scope.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.PlantPlacement
import com.zenvarel.hortuslogbook.R
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Click dispatcher for the plant placement dialog actions.
 * 0 = ask for confirmation before removing
 * 2 = confirmed removal
 * Other kinds launch the matching placement coroutine.
 */
internal class PlacementDialogClickListener(
    private val fragment: GardenPlanFragment,
    private val placement: PlantPlacement,
    private val kind: Int,
) : android.content.DialogInterface.OnClickListener {
    /**
     * Neither the dialog nor the button index is read, so the behavior depends only on the kind
     * given at construction.
     */
    override fun onClick(dialog: android.content.DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                // Confirm delete
                MaterialAlertDialogBuilder(fragment.requireContext())
                    .apply {
                        setTitle(R.string.garden_plan_delete_dialog_title)
                        setMessage(fragment.getString(R.string.garden_plan_delete_dialog_message, placement.name))
                        // A new listener with kind 2 ensures that only a confirmed click reaches
                        // the removal branch.
                        setPositiveButton(R.string.garden_plan_delete_action, PlacementDialogClickListener(fragment, placement, kind = 2))
                        setNegativeButton(R.string.cancel, null)
                    }
                    .show()
            }
            1 -> {
                fragment.lifecycleScope.launch {
                    PlantPlacementLambda(fragment, placement).invoke()
                }
            }
            2 -> {
                // Confirm removal
                fragment.lifecycleScope.launch {
                    PlacementRefreshTask(fragment, placement).invoke()
                }
            }
            else -> {
                fragment.lifecycleScope.launch {
                    fragment.removePlacementLambda(placement)
                }
            }
        }
    }
}
