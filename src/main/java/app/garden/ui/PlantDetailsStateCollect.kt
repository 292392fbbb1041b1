/*
 * Feeds each emission of the fragment's view-model state into a StatsBinder, suspending while it
 * collects.
 */
package app.garden.ui

import app.stats.StatsBinder

suspend fun collectFlowCoroutine2(fragment: PlotDetailFragment) {
    val value = fragment.viewModel.value
    value.state.collect(StatsBinder(fragment, 10))
}
