package app.garden.ui

import android.util.Log
import com.zenvarel.hortuslogbook.PlantPlacement
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine block that saves a dropped placement at (x, y) and then redraws the plan.
 */
class MovePlacementAction(
    val p: PlantPlacement,
    val x: Float,
    val y: Float,
    val f: GardenPlanFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Déterminer le type d'élément (vivace, chemin ou plante annuelle)
        val placementId = p.id
        val shapeType = p.shapeType
        val cropId = p.perennialId
        // cropId is checked first, so an element with a cropId is labelled perennial even if its
        // shapeType is PATH.
        val typeLabel = if (cropId != null) "vivace" else if (shapeType == "PATH") "chemin" else "annuelle"
        Log.d("GardenPlanFragment", "Placement déposé: id=$placementId, type=$typeLabel, nouvelle position=($x, $y)")

        // Pour une plante régulière (non chemin, non vivace), utiliser updatePlantPlacement
        if (shapeType != "PATH" && cropId == null) {
            Log.d("GardenPlanFragment", "Utilisation de updatePlantPlacement pour le placement")

            // An annual plant (not PATH, no cropId) is saved as a full copy with the new
            // coordinates. Paths and perennials are moved by id through movePlacement.
            val updated = p.copy(xPosition = x, yPosition = y)
            f.viewModel.updatePlacement(updated, false)
        } else {
            // Pour les chemins et les vivaces, utiliser movePlacement
            Log.d(
                "GardenPlanFragment",
                "Utilisation de moveElement pour déplacer ${if (cropId != null) "la vivace" else "le chemin"}"
            )
            f.viewModel.movePlacement(p.id, x, y)
        }

        // Actualiser la vue
        f.binding!!.gardenPlanView.invalidate()
    }
}
