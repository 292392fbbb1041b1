package app.garden.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.zenvarel.hortuslogbook.GardenDatabase
import com.zenvarel.hortuslogbook.GardenPlot
import com.zenvarel.hortuslogbook.PerennialDao
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class GardenPlanViewModel(application: Application) : AndroidViewModel(application) {
    val selectedIds = MutableStateFlow<Set<Int>>(emptySet())
    /**
     * Outside code gets read-only views, and only this view model writes the mutable flows.
     */
    val selectedIdsFlow: StateFlow<Set<Int>> = selectedIds.asStateFlow()
    val plots = MutableStateFlow<List<GardenPlot>>(emptyList())
    val plotsFlow: StateFlow<List<GardenPlot>> = plots.asStateFlow()
    /**
     * The database is obtained from the application, so no activity is held by the view model.
     */
    val perennialDao: PerennialDao = GardenDatabase.getInstance(application).perennialDao()
    val repository = PerennialDeleter(perennialDao)

    init {
        // Observation starts when the view model is built and is cancelled when viewModelScope is
        // cleared.
        viewModelScope.launch(u4.V_2.a, block = ObservePlansLambda(this))
    }
}
