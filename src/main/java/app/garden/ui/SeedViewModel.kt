/*
 * Holds seed data for the UI: a DAO from the shared database, a repository over it, and two state
 * flows that start empty. Each flow also has a read-only view. Construction at once launches
 * LoadPlantsLambda.
 */
package app.garden.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.domain.PeriodKind
import com.zenvarel.hortuslogbook.GardenDatabase
import com.zenvarel.hortuslogbook.SeedDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SeedViewModel(application: Application) : AndroidViewModel(application) {
    val seedDao: SeedDao = GardenDatabase.getInstance(application).seedDao()
    val seedRepository: SeedFileRepository = SeedFileRepository(seedDao)

    /**
     * The mutable flows are public next to their read-only views, so anything holding this view
     * model can write them.
     */
    val plantsState = MutableStateFlow<Set<PeriodKind>>(emptySet())
    val plants: StateFlow<Set<PeriodKind>> = plantsState.asStateFlow()

    val seedsState = MutableStateFlow<List<Any>>(emptyList())
    val seeds: StateFlow<List<Any>> = seedsState.asStateFlow()

    init {
        // The load runs on the IO dispatcher in viewModelScope and is cancelled when the view
        // model is cleared.
        viewModelScope.launch(Dispatchers.IO, block = LoadPlantsLambda(this))
    }
}
