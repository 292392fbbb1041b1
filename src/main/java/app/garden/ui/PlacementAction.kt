/*
 * Runs one of two actions for a plant placement on the garden plan. Kind 0 starts the placement
 * coroutine in the fragment's lifecycle scope. Any other kind asks for confirmation before
 * relocating.
 */
package app.garden.ui

import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvarel.hortuslogbook.PlantPlacement
import com.zenvarel.hortuslogbook.R
import kotlinx.coroutines.launch

class PlacementAction(
    private val fragment: GardenPlanFragment,
    private val placement: PlantPlacement,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> fragment.lifecycleScope.launch {
                PlantPlacementCoroutine(fragment, placement).run()
            }
            else -> {
                MaterialAlertDialogBuilder(fragment.requireContext()).apply {
                    setTitle(R.string.relocate_plant)
                    setMessage(fragment.getString(R.string.relocate_plant_confirmation, placement.name))
                    // Only the positive button continues, handing the placement to the dialog
                    // listener with kind 1. Cancel has no listener and just closes the dialog.
                    setPositiveButton(R.string.relocate_plant, PlacementDialogClickListener(fragment, placement, 1))
                    setNegativeButton(R.string.cancel, null)
                    show()
                }
            }
        }
    }
}
