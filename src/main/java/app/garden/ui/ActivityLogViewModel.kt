/*
 * Exposes garden activity data to the UI as StateFlows fed by the Room-style GardenActivityDao.
 * Three of those flows are built in init by combining the DAO's live activity list with filter
 * state, or by switching on the selected year. The other two are filled on demand by the suspend
 * loaders, which run one-shot range queries per category. The loaders reach the DAO by casting the
 * MultiRoleAdapter's target back to GardenActivityDao, so the adapter must keep wrapping that DAO.
 */
package app.garden.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.domain.ActivityCategory
import app.domain.ActivityType
import app.support.MultiRoleAdapter
import com.zenvarel.hortuslogbook.GardenActivity
import com.zenvarel.hortuslogbook.GardenActivityDao
import com.zenvarel.hortuslogbook.GardenDatabase
import com.zenvarel.hortuslogbook.GardenPlot
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import java.time.LocalDate
import java.time.ZoneId

class ActivityLogViewModel(
    application: Application,
) : AndroidViewModel(application) {
    /**
     * Wraps the GardenActivityDao built in init; the suspend methods below cast its target back to
     * that DAO type.
     */
    val activityDao: MultiRoleAdapter

    private val seedRepository: SeedFileRepository

    private val perennialRepository: PerennialRepository

    /**
     * Mutable and public, so callers can set the garden id directly; gardenId is the read-only
     * view of the same value.
     */
    val gardenIdState: MutableStateFlow<Int?> = MutableStateFlow(null)

    val gardenId: StateFlow<Int?> = gardenIdState.asStateFlow()

    val categoriesState: MutableStateFlow<List<String>> = MutableStateFlow(emptyList())

    val categories: StateFlow<List<String>> = categoriesState.asStateFlow()

    private val summaryState: MutableStateFlow<Map<ActivityCategory, List<GardenActivity>>> = MutableStateFlow(emptyMap())

    val summary: StateFlow<Map<ActivityCategory, List<GardenActivity>>> = summaryState.asStateFlow()

    private val activities: Flow<List<GardenActivity>>

    val tagsState: MutableStateFlow<Set<ActivityType>> = MutableStateFlow(emptySet())

    private val plantNamesState: MutableStateFlow<Set<String>> = MutableStateFlow(emptySet())

    val filteredActivities: StateFlow<List<GardenActivity>>

    val monthlyStats: MutableStateFlow<Map<ActivityCategory, List<HarvestSummary>>> = MutableStateFlow(emptyMap())

    val monthlyStatsFlow: StateFlow<Map<ActivityCategory, List<HarvestSummary>>> = monthlyStats.asStateFlow()

    /**
     * Starts at the current year at construction; changing it re-drives filteredYears and sets the
     * range used by loadYearActivities.
     */
    private val yearState: MutableStateFlow<Int> = MutableStateFlow(LocalDate.now().year)

    val yearFlow: StateFlow<Int> = yearState.asStateFlow()

    val filteredPlots: StateFlow<List<GardenActivity>>

    val filteredYears: StateFlow<List<Int>>

    init {
        val database: GardenDatabase = GardenDatabase.getDatabase(application)
        val gardenActivityDao: GardenActivityDao = database.gardenActivityDao()
        activityDao = MultiRoleAdapter(gardenActivityDao)
        seedRepository = SeedFileRepository(database.seedDao())
        perennialRepository = PerennialRepository(database.perennialDao())
        activities = gardenActivityDao.observeAllActivities()
        viewModelScope.launch { InitialLoadLambda(this@ActivityLogViewModel)() }
        viewModelScope.launch { InitialObserveLambda(this@ActivityLogViewModel)() }
        // Recomputed whenever the DAO emits a new activity list or plantNamesState changes;
        // Eagerly starts collecting at once, so the value is an empty list only until the first
        // emission.
        filteredActivities = combine(gardenActivityDao.observeAllActivities(), plantNamesState) { all, plantNames ->
            ActivityFilterLambda(3, 1)(all, plantNames)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
        // Same pattern as filteredActivities, but keyed on tagsState, so editing the tag set
        // refilters the current list without a new query.
        filteredPlots = combine(gardenActivityDao.observeAllActivities(), tagsState) { all, tags ->
            ActivityFilterLambda(3, 0)(all, tags)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
        // flatMapLatest cancels the previous year's flow whenever yearState changes; Lazily waits
        // for the first subscriber, then keeps collecting for the ViewModel's lifetime.
        filteredYears = yearState.flatMapLatest { year -> YearActivitiesLambda(this@ActivityLogViewModel, 4)(year) }
            .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())
    }

    // Groups the activities of each category within the given time range
    suspend fun loadCategoryActivities(start: Long, end: Long) {
        // Each category is queried by its enum name and only the first emission is taken, so the
        // result is a snapshot; the whole map is replaced at once rather than merged.
        monthlyStats.value = ActivityCategory.entries.associateWith { category ->
            (activityDao.delegate as GardenActivityDao).observeActivitiesByTypeAndDateRange(category.name, start, end).first()
        }
    }

    suspend fun deleteActivity(activity: GardenActivity) {
        (activityDao.delegate as GardenActivityDao).upsertActivity(activity)
    }

    suspend fun loadYearActivities(): List<HarvestSummary> {
        val yearData: Int = yearFlow.value
        // The range spans the device time zone's midnight at the start of January 1 to
        // 23:59:59.000 on December 31 of the selected year, both as epoch milliseconds.
        val start: Long = LocalDate.of(yearData, 1, 1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        val end: Long = LocalDate.of(yearData, 12, 31).atTime(23, 59, 59).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        val allData: MutableList<HarvestSummary> = mutableListOf()
        val iterator = ActivityCategory.entries.iterator()
        // Results are appended in ActivityCategory declaration order, one snapshot query per
        // category, before the single sort at the end.
        while (iterator.hasNext()) {
            val category = iterator.next()
            allData.addAll((activityDao.delegate as GardenActivityDao).observeActivitiesByTypeAndDateRange(category.name, start, end).first())
        }
        return allData.sortedWith(SortingComparator(25))
    }
}

// The DAO holder keeps the DAO in target.
private val MultiRoleAdapter.delegate: Any? get() = target
