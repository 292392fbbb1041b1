package app.garden.ui

import x4.X_2

class ViewModelFlowLambda(private val viewModel: GardenPlanFragment) {

    suspend operator fun invoke() {
        // Here viewModel is the GardenPlanFragment itself, and viewModel.viewModel is the object
        // whose plans are handed on.
        val placementRepository = viewModel.viewModel
        X_2.e(
            placementRepository.plans, PlanListUpdateLambda(viewModel)
        )
    }
}
