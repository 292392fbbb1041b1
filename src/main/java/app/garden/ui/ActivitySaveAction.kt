/*
 * Deletes the given activity through the caller fragment's view model.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.GardenActivity

suspend fun saveActivity(caller: CalendarFragment, activity: GardenActivity) {
    caller.viewModel.deleteActivity(activity)
}
