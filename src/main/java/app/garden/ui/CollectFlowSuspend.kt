/*
 * On each emission of the view model's periodTypes flow, runs a new CalendarRefreshLambda for the
 * fragment; suspends while collecting.
 */
package app.garden.ui

import kotlinx.coroutines.CoroutineScope

class CollectFlowSuspend(private val model: CalendarFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = this.model.viewModel
        viewModel.periodTypes.collect { CalendarRefreshLambda(model)() }
    }
}
