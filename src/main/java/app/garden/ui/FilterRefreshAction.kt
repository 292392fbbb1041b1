package app.garden.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/**
 * Filters the selected day's activities again after the type filter changed.
 */
class FilterRefreshAction(private val viewModel: CalendarViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val activities = viewModel.activities.first()
        viewModel.updateVisibleActivities(viewModel.filterActivities(viewModel.gardenId.value, activities))
    }
}
