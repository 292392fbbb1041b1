/*
 * Removes a placement by its id, then re-syncs with the selected id.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.PlantPlacement

internal suspend fun GardenPlanFragment.removePlacementLambda(placement: PlantPlacement) {
    viewModel.removePlacement(placement.id)
    observeSelectedId()
}
