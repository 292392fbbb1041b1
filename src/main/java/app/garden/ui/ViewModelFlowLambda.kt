/*
 * Collects the plans flow of the fragment's view model and hands each emitted list to
 * updatePlanList.
 */
package app.garden.ui

import kotlinx.coroutines.flow.collectLatest

class ViewModelFlowLambda(private val viewModel: GardenPlanFragment) {

    suspend operator fun invoke() {
        val placementRepository = viewModel.viewModel
        // collectLatest cancels an unfinished updatePlanList call when a newer list arrives.
        placementRepository.plans.collectLatest { viewModel.updatePlanList(it) }
    }
}
