package app.garden.ui

import android.util.Log
import com.zenvarel.hortuslogbook.GardenPlanView
import com.zenvarel.hortuslogbook.PlantPlacement

/**
 * Lambda qui met à jour les placements dans la vue de la grille.
 */
suspend fun PlacementsUpdateLambda(fragment: GardenPlanFragment, placements: Map<Int, List<PlantPlacement>>) {
    // Calculer quelques statistiques pour le log
    val totalPlacements = placements.values.sumOf { it.size }
    // A placement with both ids counts in both totals, and one with neither counts in neither, so
    // the two counts need not add up to the total.
    val perennialCount = placements.values.flatten().count { it.perennialId != null }
    val seedCount = placements.values.flatten().count { it.seedId != null }

    // placements.size counts plots (map keys), not placements.
    Log.d("GardenPlanFragment", "Nombre total de placements: $totalPlacements (${placements.size} parcelles, $perennialCount vivaces, $seedCount annuelles)")

    // Journaliser chaque placement pour débogage
    placements.entries.forEach { (_, plotPlacements) ->
        plotPlacements.forEach { placement ->
            Log.d("GardenPlanFragment", "Placement: id=${placement.id}, nom=${placement.name}, " +
                    "plotId=${placement.gardenPlotId}, seedId=${placement.seedId}, " +
                    "perennialId=${placement.perennialId}, " +
                    "position=(${placement.xPosition}, ${placement.yPosition}), " +
                    "dimensions=${placement.widthCm}x${placement.heightCm}")
        }
    }

    // Transmettre les placements au GardenPlanView
    val gardenPlanView = fragment.binding!!.gardenPlanView as GardenPlanView
    gardenPlanView.setPlacements(placements)

    // Mettre à jour le récapitulatif s'il est affiché
    val dialog = fragment.secondaryDialog
    // A null dialog counts as not showing, so the summary is refreshed only while the dialog is
    // open.
    if (dialog?.isShowing == true) {
        fragment.refreshSummary()
    }
}
