package app.garden.ui

import com.zenvarel.hortuslogbook.GardenActivity
import com.zenvarel.hortuslogbook.GardenActivityDao

/**
 * Throws ClassCastException if target is not a GardenActivityDao.
 */
suspend fun saveActivity(caller: CalendarFragment, activity: GardenActivity) {
    (caller.viewModel.activityDao.target as GardenActivityDao).updateActivity(activity)
}
