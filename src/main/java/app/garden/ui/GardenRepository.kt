/*
 * Turns three DAOs into observable streams and multi-step operations for garden plans.
 * observePlacementsByPlot switches to a new placement stream whenever the plan's plot list
 * changes. It keeps only placements on those plots and hands them, with the plots, to
 * PlacementAssigner; observePlanState builds on that map. duplicatePlan copies a plan, its plots
 * and their placements, inserting copies with id 0 and remapping foreign keys. The default-plan
 * helpers read only the first emission of each flow.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.GardenPlan
import com.zenvarel.hortuslogbook.GardenPlanDao
import com.zenvarel.hortuslogbook.GardenPlotDao
import com.zenvarel.hortuslogbook.PlantPlacementDao
import com.zenvarel.hortuslogbook.GardenPlot
import com.zenvarel.hortuslogbook.PlantPlacement
import gardenstate.PlantFormState
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

@OptIn(ExperimentalCoroutinesApi::class)
class GardenRepository(
    val planDao: GardenPlanDao,
    val plotDao: GardenPlotDao,
    val placementDao: PlantPlacementDao
) {
    fun observePlans(): Flow<List<GardenPlan>> = planDao.observeAll()

    fun observePlots(planId: Int): Flow<List<GardenPlot>> = plotDao.observeByGardenPlanId(planId)

    // The plan's placements grouped by plot, every plot of the plan present even when empty
    fun observePlacementsByPlot(planId: Int): Flow<Map<Int, List<PlantPlacement>>> =
        observePlots(planId).flatMapLatest { plots ->
            val plotIds = plots.map { it.id }.toSet()
            // flatMapLatest cancels the previous placement stream when the plots change, so the
            // filter always uses the current id set; each emission filters the full placement
            // list.
            placementDao.getAll().map { all -> PlacementAssigner(all.filter { it.gardenPlotId in plotIds }, plots).assign() }
        }

    /**
     * paths holds placements whose shapeType is exactly "PATH", gathered across all plots; such a
     * placement appears both in its plot's list and in paths.
     */
    fun observePlanState(planId: Int): Flow<PlantFormState> =
        observePlacementsByPlot(planId).map { byPlot ->
            PlantFormState(placementsByPlot = byPlot, paths = byPlot.values.flatten().filter { it.shapeType == "PATH" })
        }

    // Creates the default plan when the database holds none
    suspend fun ensureDefaultPlan() {
        // firstOrNull waits for one emission; a stream that ends without emitting, or an empty
        // list, both lead to creating the default plan.
        if (planDao.observeAll().firstOrNull().isNullOrEmpty()) getOrCreateDefaultPlan()
    }

    suspend fun duplicatePlan(originalPlanId: Int, newName: String): Int {
        val originalPlanFlow = planDao.observeById(originalPlanId)
        // A null first emission, meaning no such plan, throws before anything is inserted.
        val originalPlan = originalPlanFlow.firstOrNull() ?: throw IllegalArgumentException("Plan non trouvé")
        // id remis à 0 : l'insertion crée une nouvelle ligne au lieu de remplacer l'originale
        val newPlan = originalPlan.copy(id = 0, name = newName, isDefault = false, createdDate = System.currentTimeMillis(), lastModifiedDate = System.currentTimeMillis())
        // The insert result is the new row id, narrowed to Int and used as the copies'
        // gardenPlanId.
        val newPlanId = planDao.insert(newPlan).toInt()
        val originalPlotsFlow = plotDao.observeByGardenPlanId(originalPlanId)
        val originalPlots = originalPlotsFlow.firstOrNull() ?: emptyList()
        val plotIdMapping = mutableMapOf<Int, Int>()
        for (originalPlot in originalPlots) {
            // id 0 makes the insert create a new row; every other field, including the name,
            // carries over, with the plot moved to the new plan.
            val newPlot = originalPlot.copy(id = 0, gardenPlanId = newPlanId)
            val newPlotId = plotDao.insert(newPlot).toInt()
            plotIdMapping[originalPlot.id] = newPlotId
        }
        // Keys are the original plot ids: placements are read from the source plot and rewritten
        // onto its copy. For example, if plot 4 was copied as plot 9, its placements get
        // gardenPlotId 9.
        for ((originalPlotId, _) in plotIdMapping) {
            val originalPlacementsFlow = placementDao.observeByGardenPlot(originalPlotId)
            val originalPlacements = originalPlacementsFlow.firstOrNull() ?: emptyList()
            for (originalPlacement in originalPlacements) {
                val newPlacement = originalPlacement.copy(id = 0, gardenPlotId = plotIdMapping[originalPlotId]!!)
                placementDao.insert(newPlacement)
            }
        }
        return newPlanId
    }
    
    suspend fun getOrCreateDefaultPlan(): GardenPlan {
        val plansFlow = planDao.observeDefault()
        val plans = plansFlow.firstOrNull()
        
        // Only a null first emission creates a plan; an existing default is returned as it is. The
        // new plan is 500 by 500 cm with a 20 cm grid, which gives 25 cells per side.
        return plans ?: run {
            val defaultPlan = GardenPlan(
                name = "Mon Jardin",
                widthCm = 500,
                heightCm = 500,
                gridSizeCm = 20,
                isDefault = true
            )
            val planId = planDao.insert(defaultPlan)
            // The inserted row is read back so the returned plan carries its generated id.
            val createdPlanFlow = planDao.observeById(planId.toInt())
            createdPlanFlow.firstOrNull() ?: throw IllegalStateException("Impossible de créer le plan par défaut")
        }
    }
}
