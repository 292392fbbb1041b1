/*
 * Creates a path with the fixed value "CONCRETE" through the view model, triggers a plan reload,
 * then tells the dialog on the main thread whether creation succeeded.
 */
package app.garden.ui

import android.util.Log
import androidx.lifecycle.viewModelScope
import app.paths.SimplePathDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val TAG = "SimplePathDialog"

suspend fun createPathLambda(dialog: SimplePathDialog, viewModel: GardenPlanViewModel, pathName: String, pathWidth: Int, pathLength: Int, pathRotation: Float, pathColor: Int) {
    try {
        Log.d(TAG, "Création d'un chemin à la position (0.0, 0.0)")
        val pathId = viewModel.createPath(pathName, pathWidth, pathLength, pathRotation, "CONCRETE", pathColor)
        Log.d(TAG, "Chemin créé avec succès, ID: $pathId")

        Log.d("GardenPlanViewModel", "Démarrage du rafraîchissement forcé")
        // The reload runs in the view model's own scope, so this function does not wait for it and
        // the dialog callback follows at once.
        viewModel.viewModelScope.launch { viewModel.reloadPlan() }
        withContext(Dispatchers.Main) { dialog.onPathCreated() }
    } catch (e: Exception) {
        Log.e(TAG, "Erreur lors de la création du chemin: " + e.message, e)
        withContext(Dispatchers.Main) { dialog.onPathCreationFailed(e) }
    }
}
