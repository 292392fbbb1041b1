/*
 * Passes one placement's ID to the fragment's view model so it updates that placement's date.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.PlantPlacement

internal class  PlantPlacementCoroutine(
    private val service: GardenPlanFragment,
    private val placement: PlantPlacement
) {
    suspend fun run() {
        service.viewModel.updatePlacementDate(placement.id)
    }
}
