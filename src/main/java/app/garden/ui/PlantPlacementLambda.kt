/*
 * Suspending callable that asks the fragment's view model to remove the stored placement by its
 * id.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.PlantPlacement

class PlantPlacementLambda(private val fragment: GardenPlanFragment, private val placement: PlantPlacement) {
    suspend operator fun invoke() {
        fragment.viewModel.removePlacement(placement.id)
    }
}
