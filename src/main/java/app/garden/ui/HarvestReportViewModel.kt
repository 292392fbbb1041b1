package app.garden.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.domain.ActivityCategory
import com.zenvarel.hortuslogbook.GardenDatabase
import java.util.Calendar
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Yearly harvest report: the harvests of the selected year grouped by category, with each
 * category's total.
 */
class HarvestReportViewModel(application: Application) : AndroidViewModel(application) {

    private val activityDao = GardenDatabase.getDatabase(application).gardenActivityDao()

    val yearState = MutableStateFlow(Calendar.getInstance().get(Calendar.YEAR))
    val yearFlow: StateFlow<Int> = yearState.asStateFlow()

    private val _harvestsByCategory = MutableStateFlow<Map<ActivityCategory, List<HarvestSummary>>>(emptyMap())
    val harvestsByCategory: StateFlow<Map<ActivityCategory, List<HarvestSummary>>> = _harvestsByCategory.asStateFlow()

    private val _categoryTotals = MutableStateFlow<List<HarvestTotal>>(emptyList())
    val categoryTotals: StateFlow<List<HarvestTotal>> = _categoryTotals.asStateFlow()

    init {
        // Every change of year, wherever it comes from, reloads the report.
        viewModelScope.launch { yearState.collect { loadReport() } }
    }

    fun selectPreviousYear() {
        yearState.value = yearState.value - 1
    }

    fun selectNextYear() {
        yearState.value = yearState.value + 1
    }

    /** Loads the selected year's harvests of every category and their totals. */
    suspend fun loadReport() {
        val year = yearState.value
        loadCategoryActivities(yearStart(year), yearStart(year + 1) - 1)
    }

    /** Loads the harvests of every category, and their totals, between the two times. */
    suspend fun loadCategoryActivities(startOfYearMillis: Long, endOfYearMillis: Long) {
        val start = startOfYearMillis
        val end = endOfYearMillis
        _harvestsByCategory.value = ActivityCategory.entries.associateWith {
            activityDao.observeActivitiesByTypeAndDateRange(it.name, start, end).first()
        }
        _categoryTotals.value = activityDao.observeHarvestTotalsByCategory(start, end).first()
            .map { HarvestTotal(it.categoryKey, it.totalQuantity) }
    }

    /** The selected year's harvests of every category, one summary per plant, for the PDF. */
    suspend fun loadYearActivities(): List<HarvestSummary> {
        val year = yearState.value
        return ActivityCategory.entries.flatMap {
            activityDao.observeActivitiesByTypeAndDateRange(it.name, yearStart(year), yearStart(year + 1) - 1).first()
        }
    }

    private fun yearStart(year: Int): Long = Calendar.getInstance().apply {
        clear()
        set(year, Calendar.JANUARY, 1)
    }.timeInMillis
}
