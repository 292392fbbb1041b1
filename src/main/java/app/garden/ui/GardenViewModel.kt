/*
 * Holds the garden advice list and a loading flag, each exposed read-only over a mutable StateFlow
 * that other code in the package writes. The init block opens the database and builds the
 * activity, seed and perennial repositories, then combines them into one GardenAdvisor.
 */
package app.garden.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.zenvarel.hortuslogbook.GardenDatabase
import app.support.MultiRoleAdapter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

internal class GardenViewModel(application: Application) : AndroidViewModel(application) {
    val plantsState = MutableStateFlow<List<AdviceItem>>(emptyList())
    val plants: StateFlow<List<AdviceItem>> = plantsState.asStateFlow()

    val loadingState = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = loadingState.asStateFlow()

    val repository: GardenAdvisor

    init {
        val db = GardenDatabase.getInstance(application)
        val activitiesRepo = MultiRoleAdapter(db.gardenActivityDao())
        val seedsRepo = SeedFileRepository(db.seedDao())
        val perennialsRepo = PerennialRepository(db.perennialDao())
        repository = GardenAdvisor(application, activitiesRepo, seedsRepo, perennialsRepo)

        // This is launched after repository is assigned so the load coroutine can use it.
        // viewModelScope cancels the coroutine when the view model is cleared.
        viewModelScope.launch { LoadCoroutine(this@GardenViewModel)() }
    }
}
