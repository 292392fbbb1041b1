/*
 * Creates a plan through the fragment's view model, narrows the returned id to Int and, only when
 * selectAfterCreate is set, selects that new plan.
 */
package app.garden.ui

class PlanCountUpdater(
    private val fragment: GardenPlanFragment,
    private val result: String,
    private val plants: Int,
    private val type: Int,
    private val size: Int,
    private val selectAfterCreate: Boolean,
) {

    suspend operator fun invoke() {
        fragment.viewModel.createPlan(result, plants, type, size).toInt().let { planId ->
            if (selectAfterCreate) {
                fragment.viewModel.selectPlan(planId)
            }
        }
    }
}
