/*
 * Removes the given plan by its id through the caller fragment's view model.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.GardenPlan

suspend fun savePlanRemoval(caller: GardenPlanFragment, plan: GardenPlan) {
    caller.viewModel.removePlan(plan.id)
}
