package app.garden.ui

import com.zenvarel.hortuslogbook.GardenPlan
import com.zenvarel.hortuslogbook.GardenPlanDao
import com.zenvarel.hortuslogbook.GardenPlotDao
import com.zenvarel.hortuslogbook.PlantPlacementDao
import kotlinx.coroutines.flow.firstOrNull

class GardenRepository(
    private val gardenPlanDao: GardenPlanDao,
    private val gardenPlotDao: GardenPlotDao,
    private val plantPlacementDao: PlantPlacementDao
) {
    
    /**
     * Copies a plan, its plots and their placements, and returns the new plan's id. Throws
     * IllegalArgumentException when the original plan is not found.
     */
    suspend fun duplicatePlan(originalPlanId: Int, newName: String): Int {
        val originalPlanFlow = gardenPlanDao.observeById(originalPlanId)
        val originalPlan = originalPlanFlow.firstOrNull() ?: throw IllegalArgumentException("Plan non trouvé")
        // id remis à 0 : l'insertion crée une nouvelle ligne au lieu de remplacer l'originale
        val newPlan = originalPlan.copy(id = 0, name = newName, isDefault = false, createdDate = System.currentTimeMillis(), lastModifiedDate = System.currentTimeMillis())
        val newPlanId = gardenPlanDao.insert(newPlan).toInt()
        val originalPlotsFlow = gardenPlotDao.observeByPlan(originalPlanId)
        val originalPlots = originalPlotsFlow.firstOrNull() ?: emptyList()
        // Maps each original plot id to its copy's id, so placements can point to the copied
        // plots.
        val plotIdMapping = mutableMapOf<Int, Int>()
        for (originalPlot in originalPlots) {
            // Plot id 0 gives a new row attached to the new plan.
            val newPlot = originalPlot.copy(id = 0, gardenPlanId = newPlanId)
            val newPlotId = gardenPlotDao.insert(newPlot).toInt()
            plotIdMapping[originalPlot.id] = newPlotId
        }
        for ((originalPlotId, _) in plotIdMapping) {
            val originalPlacementsFlow = plantPlacementDao.observeByPlot(originalPlotId)
            val originalPlacements = originalPlacementsFlow.firstOrNull() ?: emptyList()
            for (originalPlacement in originalPlacements) {
                val newPlacement = originalPlacement.copy(placementId = 0, gardenPlotId = plotIdMapping[originalPlotId]!!)
                plantPlacementDao.update(newPlacement)
            }
        }
        return newPlanId
    }
    
    suspend fun getOrCreateDefaultPlan(): GardenPlan {
        val plansFlow = gardenPlanDao.observeDefault()
        val plans = plansFlow.firstOrNull()
        
        // A default plan is created only when none is found: 500 × 500 cm with a 20 cm grid, which
        // gives 25 × 25 cells.
        return plans ?: run {
            val defaultPlan = GardenPlan(
                name = "Mon Jardin",
                widthCm = 500,
                heightCm = 500,
                gridSizeCm = 20,
                isDefault = true
            )
            val planId = gardenPlanDao.insert(defaultPlan)
            // Re-reading after the insert returns the stored row with its database-assigned id.
            val createdPlanFlow = gardenPlanDao.observeById(planId.toInt())
            createdPlanFlow.firstOrNull() ?: throw IllegalStateException("Impossible de créer le plan par défaut")
        }
    }
}
