/*
 * Collects the report view model's year flow into a ListUpdateCollector of kind 4, suspending for
 * as long as the flow keeps emitting.
 */
package app.garden.ui

class PlacementCollector(
    private val fragment: ReportFragment
) {
    suspend fun collect() {
        fragment.viewModel
            .yearFlow
            .collect(ListUpdateCollector(fragment, 4))
    }
}
