/*
 * Removes a placement through the view model, then redraws the plan view; the binding is forced
 * non-null, so running this after the view is gone throws.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.GardenPlanView
import com.zenvarel.hortuslogbook.PlantPlacement

/**
 * Refresh task for plant placement removal.
 */
internal class PlacementRefreshTask(
    private val fragment: GardenPlanFragment,
    private val placement: PlantPlacement,
) {
    suspend operator fun invoke() {
        fragment.viewModel.removePlacement(placement.id)
        (fragment.binding!!.gardenPlanView as GardenPlanView).invalidate()
    }
}
