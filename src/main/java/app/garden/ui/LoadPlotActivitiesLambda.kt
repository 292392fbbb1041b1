/*
 * Fetches a plot's planting and sowing activities and hands them to the fragment's detail view.
 */
package app.garden.ui

import android.util.Log
import com.zenvarel.hortuslogbook.GardenDatabase
import com.zenvarel.hortuslogbook.GardenPlot
import kotlinx.coroutines.flow.first

internal suspend fun loadPlotActivities(fragment: GardenPlanFragment, plot: GardenPlot) {
        try {
            val db = GardenDatabase.getDatabase(fragment.requireContext())
            // first takes only the first emitted list and stops collecting, so later database
            // changes don't reach the details.
            val activities = db.gardenActivityDao().observeActivitiesForPlotIds(
                    listOf("PLANTING", "SOWING"),
                    plot.id.toLong()
                ).first()
            fragment.showPlotDetails(plot, activities)
        } catch (e: Exception) {
            Log.e("GardenPlanFragment", "Erreur lors de la récupération des activités: ${e.message}", e)
            // Any failure still shows the details, with no activities.
            fragment.showPlotDetails(plot, emptyList())
        }
    }
