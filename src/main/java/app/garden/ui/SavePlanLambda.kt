/*
 * Asks the fragment's view model to select the given plan's id.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.GardenPlan

class SavePlanLambda(
    private val repository: GardenPlanFragment,
    private val plan: GardenPlan
) {
    suspend operator fun invoke() {
        repository.viewModel.selectPlan(plan.id)
    }
}
