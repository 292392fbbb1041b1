package app.garden.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.zenvarel.hortuslogbook.GardenDatabase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Statistics of one seed or perennial, loaded once from its activities when the view model is
 * created. state stays null until the load has finished.
 */
class PlantStatisticsViewModel(application: Application, val navArgs: PlantStatisticsArgs) : AndroidViewModel(application) {

    internal val database = GardenDatabase.getDatabase(application)

    internal val mutableState = MutableStateFlow<PlantStatistics?>(null)
    val state: StateFlow<PlantStatistics?> = mutableState.asStateFlow()

    init {
        viewModelScope.launch { loadReminderInternal() }
    }
}
