/*
 * Deletes one garden plot through the database's plot DAO.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.GardenPlot

suspend fun deletePlotCoroutine(repository: DatabaseHolder, plot: GardenPlot) {
    repository.database.gardenPlotDao().delete(plot)
}
