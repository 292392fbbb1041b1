package app.garden.ui

suspend fun collectFlowCoroutine2(fragment: PlotDetailFragment) {
    val value = fragment.viewModel.value as app.garden.ui.GardenViewModel3
    // This suspends for as long as the flow emits, and each state goes to StatsBinder.
    value.state.collect(StatsBinder(fragment, 10))
}
