/*
 * Saves a path drawn in a SimplePathDialog: it runs ShowToastLambda on the main thread, then
 * createPathLambda on the IO dispatcher.
 */
package app.garden.ui

import android.util.Log
import app.paths.SimplePathDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SavePathLambda(
    private val owner: SimplePathDialog,
    private val state: GardenPlanViewModel,
    private val name: String,
    private val width: Int,
    private val height: Int,
    private val scale: Float,
    private val gridSize: Int,
) {
    suspend operator fun invoke() {
        try {
            // withContext suspends until its block completes, so the main-thread step always
            // finishes before the IO work starts.
            withContext(Dispatchers.Main) { ShowToastLambda(owner)(this) }
            withContext(Dispatchers.IO) { createPathLambda(owner, state, name, width, height, scale, gridSize) }
        } catch (e: Exception) {
            Log.e("SimplePathDialog", "Erreur lors de la sauvegarde: ${e.message}", e)
        }
    }
}
