package app.garden.ui

import android.util.Log
import kotlinx.coroutines.flow.first
import com.zenvarel.hortuslogbook.GardenActivity
import com.zenvarel.hortuslogbook.GardenPlot
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Charge la parcelle liée à l'activité et, si elle existe, l'applique au
 * formulaire. En cas d'échec, l'erreur est seulement journalisée.
 */
internal suspend fun ActivityFormDialog.loadPlot(activity: GardenActivity) {
    try {
        // Only the fetch runs on IO; assigning plot and refreshing the form happen back on the
        // caller's context.
        val fetchedPlot: GardenPlot? = withContext(Dispatchers.IO) {
            activity.gardenPlotId?.let { database.gardenPlotDao().observeById(it.toInt()).first() }
        }

        // A null result leaves the current plot and form unchanged.
        if (fetchedPlot != null) {
            selectedPlot = fetchedPlot
            refreshPlotSelection()
        }
    } catch (e: Exception) {
        Log.e("ActivityFormDialog", "Erreur lors du chargement de la parcelle: ${e.message}")
    }
}
