/*
 * Loads the plant placements of one garden plan and pushes them to the plan view. It reads one
 * snapshot of the plan's plots and of all placements, keeps only the placements on those plots,
 * and groups them by plot id. The grouped map is handed to PlacementsUpdater on the main thread.
 */
package app.garden.ui

import android.util.Log
import com.zenvarel.hortuslogbook.GardenDatabase
import com.zenvarel.hortuslogbook.PlantPlacement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

class GardenPlacementLoader(
    private val fragment: GardenPlanFragment,
    private val gardenId: Int
) {
    suspend fun load() {
        try {
            delay(200)
            val db = GardenDatabase.getDatabase(fragment.requireContext())
            // `first()` takes only the current emission, so this load does not follow later
            // database changes.
            val plotIds = db.gardenPlotDao().observeByGardenPlanId(gardenId).first().map { it.id }
            // Each placement is checked against the plot id list, so only placements on this
            // plan's plots remain.
            val placements = db.plantPlacementDao().getAll().first().filter { it.gardenPlotId in plotIds }
            // Groups the placements by zone before handing them to the plan view.
            val map = LinkedHashMap<Int, MutableList<PlantPlacement>>()
            // LinkedHashMap keeps the order in which each plot id is first seen: placements on
            // plots 3, 5, 3 give {3: [first, third], 5: [second]}.
            placements.forEach { placement ->
                map.getOrPut(placement.gardenPlotId) { mutableListOf() }.add(placement)
            }
            // The view and dialog are changed here, so this step runs on the main dispatcher.
            withContext(Dispatchers.Main) {
                PlacementsUpdater(fragment, map).run()
            }
        } catch (e: Exception) {
            // On any exception the failure is only logged, and the view keeps whatever placements
            // it showed before.
            Log.e("GardenPlanFragment", "Erreur lors du rafraîchissement: ${e.message}", e)
        }
    }
}
