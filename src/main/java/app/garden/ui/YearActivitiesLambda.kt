package app.garden.ui

import com.zenvarel.hortuslogbook.GardenActivityDao
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import java.time.Instant
import java.time.ZoneId

/** ActivityLogViewModel's year transform (kind 4): the months (1 to 12) of the year that hold activities, in the device time zone. */
class YearActivitiesLambda(private val viewModel: ActivityLogViewModel, kind: Int) {
    operator fun invoke(year: Int): Flow<List<Int>> =
        (viewModel.activityDao.target as GardenActivityDao).observeAllActivities().map { activities ->
            activities.map { Instant.ofEpochMilli(it.date).atZone(ZoneId.systemDefault()) }
                .filter { it.year == year }.map { it.monthValue }.distinct().sorted()
        }
}
