/*
 * A no-argument callback whose kind picks the action: 0 clears the selected placement id, 1 logs a
 * resource string and then calls observeSelectedId, and any other value only calls it.
 */
package app.garden.ui

import android.util.Log

class GardenPlanCallback(
    val fragment: GardenPlanFragment,
    private val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> fragment.viewModel.selectedPlacementId.value = null
            1 -> {
                Log.d("GardenPlanFragment", fragment.getString(2132017807))
                fragment.observeSelectedId()
            }
            else -> fragment.observeSelectedId()
        }
    }
}
