package app.garden.ui

import com.zenvarel.hortuslogbook.GardenPlan
import kotlinx.coroutines.flow.FlowCollector

/** Kind 0: the view model takes the first plan while none is selected. */
class PlanListCollector(private val viewModel: GardenPlanViewModel, private val kind: Int) : FlowCollector<List<GardenPlan>> {
    override suspend fun emit(value: List<GardenPlan>) {
        if (value.isNotEmpty() && viewModel.selectedPlanId.value == null) {
            viewModel.selectedPlanId.value = value.first().id
        }
    }
}
