/*
 * Holds the state for the general statistics screen. UI state and loaded statistics are exposed as
 * read-only StateFlows over mutable backing flows, which other code in the module can write.
 * Construction starts a first load. selectYear updates the UI state before it starts a reload.
 */
package app.garden.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.zenvarel.hortuslogbook.GardenDatabase
import com.zenvarel.hortuslogbook.GeneralStatistics
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class GeneralStatisticsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The database handle is obtained once per ViewModel, from the application passed in.
     */
    internal val database = GardenDatabase.getDatabase(application)

    internal val _uiState = MutableStateFlow(GeneralStatisticsUiState(false, false, null, 0, null))
    val uiState: StateFlow<GeneralStatisticsUiState> = _uiState.asStateFlow()

    /**
     * Stays null until a load publishes statistics.
     */
    internal val _statistics = MutableStateFlow<GeneralStatistics?>(null)
    val statistics: StateFlow<GeneralStatistics?> = _statistics.asStateFlow()

    private var loadJob: Job? = null

    init {
        refresh()
    }

    fun refresh() {
        // Each call cancels any earlier load before starting a new one, so only the latest
        // load can publish its results.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            loadGeneralStatistics()
        }
    }

    /**
     * A null year is stored as given. The copy keeps every other field of the current state
     * unchanged.
     */
    fun selectYear(year: Int?) {
        _uiState.value = _uiState.value.copy(selectedYear = year)
        refresh()
    }
}
