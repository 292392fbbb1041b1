/*
 * Pushes each placements list into the plan view; collectLatest drops unfinished handling of an
 * older list when a newer one arrives.
 */
package app.garden.ui

import kotlinx.coroutines.flow.collectLatest

internal class PlanViewPlacementsCollector(
    private val owner: GardenPlanFragment
) {
    suspend operator fun invoke() {
        owner.viewModel.placements.collectLatest { placements ->
            owner.binding.gardenPlanView.setPlacements(placements)
        }
    }
}
