/*
 * Passes the latest garden id and activities to filterActivities whenever either flow emits;
 * nothing happens until both have a value.
 */
package app.garden.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine

suspend fun CoroutineScope.observePlansLambda2(viewModel: CalendarViewModel) {
    combine(viewModel.gardenId, viewModel.activities) { gardenId, activities ->
        viewModel.filterActivities(gardenId, activities)
    }.collect { viewModel.updateVisibleActivities(it) }
}
