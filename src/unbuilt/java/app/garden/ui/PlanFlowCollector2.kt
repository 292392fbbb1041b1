/*
 * Calls updateDetail each time the occurrence reload key emits.
 */
package app.garden.ui

private suspend fun OccurrenceFragment.collectOccurrenceReloadFlow() {
    viewModel.occurrenceReloadKey.collect { updateDetail() }
}
