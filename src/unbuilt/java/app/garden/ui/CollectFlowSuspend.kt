package app.garden.ui

import kotlinx.coroutines.CoroutineScope

class CollectFlowSuspend(private val model: CalendarFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = this.model.getViewModel()
        val collector = PlanFlowCollector(
            this.model,
            1,
        )
        // collect suspends until the flow completes or the scope is cancelled.
        viewModel.summary.collect(collector)
    }
}
