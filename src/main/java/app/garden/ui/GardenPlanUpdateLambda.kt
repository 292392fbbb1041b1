/*
 * Suspending callback that pushes each GardenPlan it receives, including null, into the fragment's
 * GardenPlanView.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.GardenPlan
import com.zenvarel.hortuslogbook.GardenPlanView

class GardenPlanUpdateLambda(
    private val owner: GardenPlanFragment,
) : suspend (GardenPlan?) -> Unit {
    override suspend operator fun invoke(gardenPlan: GardenPlan?) {
        // The !! throws if the fragment's binding is null, so this must only run while the
        // fragment's view exists.
        val binding = this.owner.binding!!
        val planView = binding.gardenPlanView
        (planView as GardenPlanView).setGardenPlan(gardenPlan)
    }
}
