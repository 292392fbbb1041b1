/*
 * Duplicates the given plan through the view model's repository, passing the supplied value, and
 * selects the returned id only after duplicatePlan returns.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.GardenPlan
import kotlinx.coroutines.CoroutineScope

class UpdateCountLambda(@JvmField val owner: GardenPlanFragment, @JvmField val plan: GardenPlan, @JvmField val value: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The copy's id becomes the selected plan.
        val count = owner.viewModel.repository.duplicatePlan(this@UpdateCountLambda.plan.id, this@UpdateCountLambda.value)
        owner.viewModel.selectedPlanId.value = count
    }
}
