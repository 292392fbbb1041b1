package app.garden.ui

import com.zenvarel.hortuslogbook.GardenPlan
import kotlinx.coroutines.CoroutineScope

class UpdateCountLambda(@JvmField val owner: GardenPlanScreen, @JvmField val plan: GardenPlan, @JvmField val value: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Whatever updateCount returns is written to selectedPlanId, so that return value is used
        // as a plan id.
        val count = owner.viewModel.repository.updateCount(this@UpdateCountLambda.plan.id, this@UpdateCountLambda.value)
        owner.viewModel.selectedPlanId.value = count
    }
}
