/*
 * Keeps the perennial list shown by the UI. loadPlantsLambda2, launched at init, combines the
 * DAO's perennials with selectedIds and passes each pair to updatePlants, which publishes the
 * filtered list through uiState.
 */
package app.garden.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.domain.PerennialKeys
import com.zenvarel.hortuslogbook.GardenDatabase
import com.zenvarel.hortuslogbook.Perennial
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The perennial list: all perennials, filtered by the selected types (none selected shows all).
 */
class PlantsViewModel(application: Application) : AndroidViewModel(application) {
    val repository = PerennialRepository(GardenDatabase.getInstance(application).perennialDao())

    /**
     * Starts empty, so the first combined emission shows every perennial; writing a new set
     * refilters the latest list.
     */
    val selectedIds = MutableStateFlow<Set<PerennialKeys>>(emptySet())
    val selectedIdsFlow: StateFlow<Set<PerennialKeys>> = selectedIds.asStateFlow()

    private val perennials = MutableStateFlow<List<Perennial>>(emptyList())
    val uiState: StateFlow<List<Perennial>> = perennials.asStateFlow()

    init {
        viewModelScope.launch { loadPlantsLambda2(this@PlantsViewModel) }
    }

    fun updatePlants(state: Pair<List<Perennial>, Set<PerennialKeys>>) {
        val (plants, types) = state
        // A perennial is kept when the name of any selected key equals its typeKey.
        perennials.value = if (types.isEmpty()) plants else plants.filter { p -> types.any { it.name == p.typeKey } }
    }
}
