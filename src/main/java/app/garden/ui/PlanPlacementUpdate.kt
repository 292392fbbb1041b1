package app.garden.ui

import android.util.Log
import com.zenvarel.hortuslogbook.GardenDatabase
import com.zenvarel.hortuslogbook.Perennial
import com.zenvarel.hortuslogbook.PlantPlacement

/**
 * Enregistre la plante choisie, renomme le placement si la plante a changé,
 * puis se réaligne sur l'objet sélectionné.
 */
internal suspend fun GardenPlanFragment.updatePlacementInDb(
    result: Pair<Perennial, String>, placement: PlantPlacement, originalPerennial: Perennial
) {
    // Any exception, including requireContext() failing on a detached fragment, is logged and
    // swallowed, so callers never see a failure.
    try {
        val (perennial, variety) = result
        val context = requireContext()
        val database = GardenDatabase.getDatabase(context)

        // Enregistrer la plante choisie
        database.perennialDao().insert(perennial)

        // Mettre à jour le nom affiché seulement si le nom ou la variété a changé
        if (perennial.name != originalPerennial.name ||
            perennial.variety != originalPerennial.variety) {
            // The label is "name (variety)" when a variety exists, e.g. "Tomato (Cherry)";
            // otherwise it is the bare common name.
            val updatedPlacement = placement.copy(
                name = if (perennial.variety != null)
                    "${perennial.name} (${perennial.variety})"
                else perennial.name
            )
            viewModel.updatePlacement(updatedPlacement, true)
        }
        // Runs whether or not the placement was renamed.
        observeSelectedId()
    } catch (e: Exception) {
        Log.e("GardenPlanFragment", "Erreur lors de la mise à jour: ${e.message}", e)
    }
}
