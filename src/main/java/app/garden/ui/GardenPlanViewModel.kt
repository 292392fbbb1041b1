/*
 * Keeps the garden plan screen's state as StateFlows driven by the selected plan id, and offers
 * suspend operations that write plans, plots and placements through the repository's DAOs. When
 * selectedPlanId changes, selectedPlan, plots, selectedPlanPlacements and placements each switch
 * to the new plan through flatMapLatest, which drops the previous plan's stream. selectedPlot is
 * derived by combining selectedPlotId with plots. On start a default plan is ensured and the first
 * plan is auto-selected whenever nothing is selected. The remove operations clear the matching
 * selection id after deleting.
 */
package app.garden.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.domain.PlantCatalog
import app.domain.PlotSpec
import app.garden.ui.GardenPlanMode
import com.zenvarel.hortuslogbook.GardenDatabase
import com.zenvarel.hortuslogbook.GardenPlan
import com.zenvarel.hortuslogbook.GardenPlot
import com.zenvarel.hortuslogbook.PerennialDao
import com.zenvarel.hortuslogbook.PlantPlacement
import gardenstate.PlantFormState
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@OptIn(ExperimentalCoroutinesApi::class)
class GardenPlanViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Built from the plan, plot and placement DAOs. The write methods below call those DAOs
     * directly through repository.planDao, plotDao and placementDao.
     */
    val repository =
        GardenDatabase.getInstance(application).let { database ->
            GardenRepository(
                planDao = database.gardenPlanDao(),
                plotDao = database.gardenPlotDao(),
                placementDao = database.plantPlacementDao(),
            ).also {
                // the remaining DAOs are created here as well
                database.seedDao()
                database.gardenActivityDao()
            }
        }

    /**
     * Null means no plan is selected. Every plan-scoped flow below then emits its empty value:
     * null, an empty list, an empty map or a blank PlantFormState.
     */
    val selectedPlanId = MutableStateFlow<Int?>(null)
    val selectedPlanIdFlow = selectedPlanId.asStateFlow()

    /**
     * Starts lazily on its first collector, and the init block collects it right away.
     */
    val plans: StateFlow<List<GardenPlan>> =
        repository.planDao.observeAll().stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    /**
     * If the selected id is not in the observed list, for example after that plan is deleted, this
     * emits null rather than a stale plan.
     */
    val selectedPlan: StateFlow<GardenPlan?> =
        selectedPlanId
            .flatMapLatest { id ->
                if (id == null) {
                    flowOf(null)
                } else {
                    repository.observePlans().map { all -> all.firstOrNull { it.id == id } }
                }
            }.stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * Eagerly keeps plots.value current even with no UI collector, and createPath reads
     * plots.value directly.
     */
    val plots: StateFlow<List<GardenPlot>> =
        selectedPlanId
            .flatMapLatest { id ->
                if (id == null) {
                    flowOf(emptyList())
                } else {
                    repository.observePlots(id)
                }
            }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val viewMode = MutableStateFlow(GardenPlanMode.VIEW)
    val viewModeFlow = viewMode.asStateFlow()

    val selectedPlotId = MutableStateFlow<Int?>(null)
    val selectedPlotIdFlow = selectedPlotId.asStateFlow()

    /**
     * Re-evaluates when either the id or the plot list changes. For example, selectedPlotId 5 with
     * plots of ids [3, 4] gives null, and a null id gives null.
     */
    val selectedPlot: StateFlow<GardenPlot?> =
        selectedPlotId
            .combine(plots) { id, currentPlots -> id?.let { pid -> currentPlots.find { it.id == pid } } }
            .stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * Not derived from any flow here. It starts as a blank PlantFormState.
     */
    val editorState = MutableStateFlow(PlantFormState())

    val selectedPlanPlacements: StateFlow<PlantFormState> =
        selectedPlanId
            .flatMapLatest { id ->
                if (id == null) {
                    flowOf(PlantFormState())
                } else {
                    repository.observePlanState(id)
                }
            }.stateIn(viewModelScope, SharingStarted.Eagerly, PlantFormState())

    val selectedPlacementId = MutableStateFlow<Int?>(null)
    /**
     * The map is whatever observePlacementsByPlot emits for the selected plan, or empty when no
     * plan is selected.
     */
    val placements: StateFlow<Map<Int, List<PlantPlacement>>> =
        selectedPlanId
            .flatMapLatest { id ->
                if (id == null) {
                    flowOf(emptyMap())
                } else {
                    repository.observePlacementsByPlot(id)
                }
            }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyMap())
    val pendingRemovalId = MutableStateFlow<Int?>(null)

    val selectedIds = MutableStateFlow<Set<Int>>(emptySet())
    val selectedIdsFlow: StateFlow<Set<Int>> = selectedIds.asStateFlow()
    /**
     * The same StateFlow instance as plots, not a separate subscription.
     */
    val plotsFlow: StateFlow<List<GardenPlot>> = plots
    val perennialDao: PerennialDao = GardenDatabase.getInstance(application).perennialDao()
    val perennialRepository = PerennialRepository(perennialDao)

    /**
     * The coroutines run concurrently, so ensureDefaultPlan and the first plans emission have no
     * fixed order.
     */
    init {
        viewModelScope.launch {
            repository.ensureDefaultPlan()
        }
        viewModelScope.launch {
            // Keeps collecting for the ViewModel's lifetime. If removePlan leaves the selection
            // null, the next non-empty list selects its first plan again. A selection the user
            // already made is never overridden.
            plans.collect { list ->
                if (list.isNotEmpty() && selectedPlanId.value == null) {
                    selectedPlanId.value = list.first().id
                }
            }
        }
        viewModelScope.launch(block = ObservePlansLambda(this))
    }

    // Forced refresh of the current plan
    suspend fun reloadPlan() = GardenPlanRefreshLambda(this)

    fun reload() {
        viewModelScope.launch {
            selectedPlanId.value?.let {
                selectedPlanId.value = it
            }
        }
    }

    /**
     * The assignment runs in a launched coroutine, so it takes effect after this call returns, not
     * synchronously.
     */
    fun selectPlan(planId: Int) {
        viewModelScope.launch { selectedPlanId.value = planId }
    }

    suspend fun createPlan(
        name: String,
        widthCm: Int,
        heightCm: Int,
        gridSizeCm: Int,
    ): Int {
        // insert returns the new row id as a Long. For example, 7L becomes selection 7 and the
        // return value 7, and the plan-scoped flows switch to that plan immediately.
        val id =
            repository.planDao.insert(
                GardenPlan(
                    name = name,
                    widthCm = widthCm,
                    heightCm = heightCm,
                    gridSizeCm = gridSizeCm,
                ),
            )
        selectedPlanId.value = id.toInt()
        return id.toInt()
    }

    /**
     * Pass reload = false to skip the reload call after the update, as movePlacement does
     * implicitly by never calling it.
     */
    suspend fun updatePlacement(
        placement: PlantPlacement,
        reload: Boolean = true,
    ) {
        repository.placementDao.update(placement)
        if (reload) reload()
    }

    suspend fun createPath(
        name: String,
        widthCm: Int,
        heightCm: Int,
        rotationDegrees: Float,
        color: String,
        linkedPlantId: Int?,
    ): Int {
        // Returns -1 both when no plan is selected and when the current plot list is empty.
        // Otherwise the path is inserted into the first plot in plots.value, tagged with
        // PlantCatalog.PATH.name and stamped with the current time.
        if (selectedPlanId.value == null) return -1
        val currentPlots = plots.value
        if (currentPlots.isEmpty()) return -1
        val plotId = currentPlots.first().id
        val id =
            repository.placementDao.insert(
                PlantPlacement(
                    0,
                    plotId,
                    null,
                    null,
                    name,
                    0f,
                    0f,
                    widthCm,
                    heightCm,
                    rotationDegrees,
                    System.currentTimeMillis(),
                    null,
                    false,
                    null,
                    PlantCatalog.PATH.name,
                    color,
                    linkedPlantId,
                ),
            )
        reload()
        return id.toInt()
    }

    suspend fun createPlot(
        name: String,
        shape: PlotSpec,
        widthCm: Int,
        heightCm: Int,
        rotationDegrees: Float,
        colorHex: String?,
        linkedActivityId: Int?,
    ): Int {
        // Unlike createPath, a missing selection throws IllegalStateException instead of returning a
        // sentinel.
        val planId = selectedPlanId.value ?: error("Aucun plan sélectionné")
        // The new plot belongs to the selected plan and stores shape.key rather than the PlotSpec
        // itself. Unlike createPath, no reload follows the insert.
        val id =
            repository.plotDao.insert(
                GardenPlot(
                    0,
                    planId,
                    name,
                    shape.key,
                    0f,
                    0f,
                    widthCm,
                    heightCm,
                    rotationDegrees,
                    colorHex,
                    linkedActivityId,
                ),
            )
        return id.toInt()
    }

    /**
     * Takes one snapshot of every placement via first() and searches it linearly. An unknown id
     * returns silently without writing anything.
     */
    suspend fun updatePlacementDate(placementId: Int) {
        val placement = repository.placementDao.getAll().first().firstOrNull { it.id == placementId } ?: return
        repository.placementDao.update(placement.copy(plantingDate = System.currentTimeMillis()))
        reload()
    }

    /**
     * Overwrites only the coordinates and, unlike updatePlacementDate, does not call reload.
     */
    suspend fun movePlacement(placementId: Int, posX: Float, posY: Float) {
        val placement = repository.placementDao.getAll().first().firstOrNull { it.id == placementId } ?: return
        repository.placementDao.update(placement.copy(xPosition = posX, yPosition = posY))
    }

    /**
     * firstOrNull takes a single emission. A missing plot makes this a no-op.
     */
    suspend fun movePlot(plotId: Int, posX: Float, posY: Float) {
        val plot = repository.plotDao.observeById(plotId).firstOrNull() ?: return
        repository.plotDao.update(plot.copy(xPosition = posX, yPosition = posY))
    }

    /**
     * Clears selectedPlotId only when it pointed at the deleted plot. Any other selection is kept.
     */
    suspend fun removePlot(plotId: Int) {
        val plot = repository.plotDao.observeById(plotId).firstOrNull() ?: return
        repository.plotDao.delete(plot)
        if (selectedPlotId.value == plotId) {
            selectedPlotId.value = null
        }
    }

    /**
     * Same snapshot lookup as updatePlacementDate. After the delete, the placement selection is
     * cleared only if it matched, and then reload runs.
     */
    suspend fun removePlacement(placementId: Int) {
        val placement = repository.placementDao.getAll().first().firstOrNull { it.id == placementId } ?: return
        repository.placementDao.delete(placement)
        if (selectedPlacementId.value == placementId) {
            selectedPlacementId.value = null
        }
        reload()
    }

    /**
     * Deleting a plan that is not selected leaves the selection alone. Otherwise the selection
     * falls back to the default plan, then to the first remaining plan, then to null. For example,
     * deleting selected plan 3 with no default and remaining plans [5, 8] selects 5.
     */
    suspend fun removePlan(planId: Int) {
        val plan = repository.planDao.observeById(planId).firstOrNull() ?: return
        repository.planDao.delete(plan)
        if (selectedPlanId.value != planId) return
        // fall back to the default plan, else to the first remaining one
        val defaultPlan = repository.planDao.observeDefault().firstOrNull()
        if (defaultPlan != null) {
            selectedPlanId.value = defaultPlan.id
            return
        }
        selectedPlanId.value =
            repository.planDao
                .observeAll()
                .firstOrNull()
                ?.firstOrNull()
                ?.id
    }
}
