package app.garden.ui

import x4.e

/**
 * Suspending, so it can only be called from a coroutine or suspend function.
 */
suspend fun GardenPlanFragment.stateCollectLambda() {
    viewModel.selectedPlan.e(GardenPlanUpdateLambda(this, null))
}
