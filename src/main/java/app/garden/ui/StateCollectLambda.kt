/*
 * Collects the selected plan, cancelling an unfinished update whenever a newer plan arrives.
 */
package app.garden.ui

import kotlinx.coroutines.flow.collectLatest

suspend fun GardenPlanFragment.stateCollectLambda() {
    viewModel.selectedPlan.collectLatest(GardenPlanUpdateLambda(this))
}
