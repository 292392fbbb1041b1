package app.garden.ui

import android.util.Log
import kotlinx.coroutines.delay
import gardenstate.PlantFormState

/**
 * Lambda de rafraîchissement forcé du plan actuel.
 */
suspend fun GardenPlanRefreshLambda(repository: GardenPlanViewModel) {
    try {
        // With no plan selected, nothing is cleared and no refresh happens.
        val planId = repository.selectedPlanId.value ?: return
        repository.selectedPlotId.value = null
        repository.selectedPlacementId.value = null
        repository.pendingRemovalId.value = null
        repository.selectedPlanId.value = null
        delay(100)
        // The plan id is restored after the pause only if no other plan was selected meanwhile.
        repository.selectedPlanId.compareAndSet(null, planId)
        // A state other than PlantFormState throws here, and the catch below logs it.
        val state = repository.selectedPlanPlacements.value as PlantFormState
        Log.d("GardenPlanViewModel", "Rafraîchissement terminé: " +
                "${state.placementsByPlot.values.flatten().size} placements, " +
                "${state.paths.size} chemins")
    } catch (e: Exception) {
        Log.e("GardenPlanViewModel", "Erreur lors du rafraîchissement: ${e.message}", e)
    }
}
