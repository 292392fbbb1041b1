/*
 * Records one garden activity as completed, stamped with the current wall-clock time in
 * milliseconds, then confirms with a toast and closes the fragment's plot dialog. Any exception
 * along the way is logged and reported with an error toast instead of propagating.
 */
package app.garden.ui

import android.util.Log
import android.widget.Toast
import com.zenvarel.hortuslogbook.GardenDatabase
import com.zenvarel.hortuslogbook.R
import kotlinx.coroutines.CoroutineScope

class MarkActivityDoneAction(private val fragment: GardenPlanFragment, private val activityId: Long) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val db = GardenDatabase.getDatabase(fragment.requireContext())
            
            db.gardenActivityDao().markActivityCompleted(activityId, System.currentTimeMillis())
            
            Toast.makeText(fragment.requireContext(), R.string.activity_completed, Toast.LENGTH_SHORT).show()
            
            // Reached only after the update and the toast succeed, so on failure the dialog stays
            // open; clearing the field afterwards keeps plotDialog from pointing at a closed
            // dialog.
            fragment.plotDialog?.dismiss()
            fragment.plotDialog = null
        } catch (e: Exception) {
            Log.e("GardenPlanFragment", "Erreur lors du marquage de l'activité comme terminée: ${e.message}", e)
            Toast.makeText(fragment.requireContext(), "Erreur lors du marquage de l'activité", Toast.LENGTH_SHORT).show()
        }
    }
}
