/*
 * Collects the view model's selectedId into the shared StatisticsCollector.instance.
 */
package app.garden.ui

class PlantFlowCollector(private val viewModel: LogbookFragment) {
    suspend operator fun invoke() {
        viewModel.getViewModel().selectedId.collect(StatisticsCollector.instance)
    }
}
