/*
 * Submits every plan list emitted by the view model to the adapter.
 */
package app.garden.ui

internal suspend fun collectFlow(viewModel:GardenPlanFragment,adapter:GardenPlanAdapter){
viewModel.viewModel.plans.collect{plans->
adapter.submitList(plans)
}
}
