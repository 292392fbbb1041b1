package app.garden.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.domain.ActivityTypeFilter
import com.zenvarel.hortuslogbook.GardenActivity
import com.zenvarel.hortuslogbook.GardenActivityDao
import com.zenvarel.hortuslogbook.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import java.time.LocalDate

/**
 * State of the calendar screen: the period markers per date, the selected day (epoch millis at the
 * start of the day, null when none) and the activities shown for it.
 */
class CalendarViewModel(application: Application) : AndroidViewModel(application) {
    private val database = GardenDatabaseProvider.getDatabase(application)

    val activityDao: GardenActivityDao = database.gardenActivityDao()

    /** "PERIODTYPE: plant name" labels per date, filled by CalendarEntriesLambda. */
    val summaryState = MutableStateFlow<Map<LocalDate, Set<String>>>(emptyMap())

    val periodTypes: StateFlow<Map<LocalDate, Set<String>>> = summaryState.asStateFlow()

    /** The selected day. */
    val gardenIdState = MutableStateFlow<Long?>(null)

    val gardenId: StateFlow<Long?> = gardenIdState.asStateFlow()

    val activities: Flow<List<GardenActivity>> = activityDao.observeAllActivities()

    private val visibleActivities = MutableStateFlow<List<GardenActivity>>(emptyList())

    val uiState: StateFlow<List<GardenActivity>> = visibleActivities.asStateFlow()

    /** Chip view id to the filter it selects. */
    val chipFilters = mapOf(
        R.id.chipSowing to ActivityTypeFilter.SOWING,
        R.id.chipPlanting to ActivityTypeFilter.PLANTING,
        R.id.chipHarvest to ActivityTypeFilter.HARVEST,
        R.id.chipMultiplication to ActivityTypeFilter.MULTIPLICATION,
    )

    var activityType: ActivityTypeFilter = ActivityTypeFilter.NONE

    init {
        viewModelScope.launch {
            combine(
                database.seedDao().observeAll(),
                database.perennialDao().observeAll(),
                CalendarEntriesLambda(1, this@CalendarViewModel),
            ).collect {}
        }
        viewModelScope.launch { observePlansLambda2(this@CalendarViewModel) }
    }

    /** The activities of the selected day that pass the type filter. */
    @Suppress("UNCHECKED_CAST")
    suspend fun filterActivities(selectedDay: Long?, activities: List<GardenActivity>): List<GardenActivity> {
        val ofDay = CalendarEntriesLambda(0, this).invoke(selectedDay, activities) as List<GardenActivity>
        val type = activityType.type ?: return ofDay
        return ofDay.filter { it.typeKey == type.name }
    }

    fun updateVisibleActivities(activities: List<GardenActivity>) {
        visibleActivities.value = activities
    }

    /** Saves an edited activity. */
    suspend fun updateActivity(activity: GardenActivity) {
        activityDao.upsertActivity(activity)
    }

    suspend fun deleteActivity(activity: GardenActivity) {
        activityDao.deleteActivity(activity)
    }
}
