package app.garden.ui

import com.zenvarel.hortuslogbook.GardenPlot
import com.zenvarel.hortuslogbook.PlantPlacement

/**
 * Regroupe les placements par parcelle.
 * 
 * Stratégie :
 * 1. Grouper chaque placement selon son gardenPlotId
 * 2. S'assurer que tous les plots apparaissent, même vides
 * 3. Si des placements de vivaces ou des chemins manquent dans la map, les ajouter
 *    à la parcelle "Parcelle Vivaces" (vivaces) ou à la première parcelle
 */
class PlacementAssigner(
    private val placements: List<PlantPlacement>,
    private val plots: List<GardenPlot>
) {

    fun assign(): Map<Int, List<PlantPlacement>> {
        // Grouper initialement par gardenPlotId
        val placementsByPlot = placements
            .groupBy { it.gardenPlotId }
            .toMutableMap()

        // S'assurer que TOUS les plots apparaissent dans la map, même vides
        plots.forEach { plot ->
            if (!placementsByPlot.containsKey(plot.id)) {
                // Plots with no placement still get a key mapped to an empty list. A gardenPlotId
                // matching no plot keeps its own key: with plots 1 and 2 and placements on 1 and
                // 5, the keys are 1, 2 and 5.
                placementsByPlot[plot.id] = emptyList()
            }
        }

        // Placements de vivaces absents de la map : les ajouter à une parcelle
        val seedsWithoutPlot = placements.filter { it.perennialId != null }
        if (seedsWithoutPlot.isNotEmpty()) {
            val allCurrent = placementsByPlot.values.flatten()
            if (allCurrent.count { it.perennialId != null } < seedsWithoutPlot.size) {
                // Cherchez la parcelle "Parcelle Vivaces", sinon la première
                val fallback = plots.find { it.name == "Parcelle Vivaces" } ?: plots.firstOrNull()
                if (fallback != null) {
                    addUnassignedPlacements(placementsByPlot, fallback.id, seedsWithoutPlot)
                }
            }
        }

        val pathsWithoutPlot = placements.filter { it.shapeType == "PATH" }
        if (pathsWithoutPlot.isNotEmpty()) {
            val allCurrent = placementsByPlot.values.flatten()
            if (allCurrent.count { it.shapeType == "PATH" } < pathsWithoutPlot.size) {
                // Assign paths to the first plot if available
                val fallback = plots.firstOrNull()
                if (fallback != null) {
                    addUnassignedPlacements(placementsByPlot, fallback.id, pathsWithoutPlot)
                }
            }
        }

        return placementsByPlot
    }

    /**
     * Ajoute des placements (vivaces, chemins) à une plot existante sans écraser les placements existants.
     */
    private fun addUnassignedPlacements(
        placementsByPlot: MutableMap<Int, List<PlantPlacement>>,
        plotId: Int,
        placementsToAdd: List<PlantPlacement>
    ) {
        val existing = placementsByPlot[plotId] ?: emptyList()
        // Duplicates are checked by id only within the target plot, so a placement
        // already listed under another plot can also be added here.
        val newPlacements = placementsToAdd.filter { toAdd ->
            existing.none { it.id == toAdd.id }
        }
        if (newPlacements.isNotEmpty()) {
            // Existing placements stay first, and the map entry gets a new list.
            placementsByPlot[plotId] = existing + newPlacements
        }
    }

    /**
     * Returns null both for a null id and for an id matching no plot.
     */
    fun findPlot(gardenPlotId: Int?): GardenPlot? {
        val id = gardenPlotId ?: return null
        return plots.find { it.id == id }
    }
}
