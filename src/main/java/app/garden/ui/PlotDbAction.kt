/*
 * A connection-level block that runs one GardenPlot write through the DAO's update, insert or
 * delete adapter, selected by kind.
 */
package app.garden.ui

import androidx.sqlite.SQLiteConnection as DbConnection
import com.zenvarel.hortuslogbook.GardenPlot

private val GardenPlotDaoImpl.updateAdapter get() = __updateAdapterOfGardenPlot
private val GardenPlotDaoImpl.insertAdapter get() = __insertAdapterOfGardenPlot
private val GardenPlotDaoImpl.deleteAdapter get() = __deleteAdapterOfGardenPlot

class PlotDbAction(val dao: GardenPlotDaoImpl, val plot: GardenPlot, val kind: Int) : (DbConnection) -> Any {
    override fun invoke(connection: DbConnection): Any {
        // Kind 0 updates, kind 1 inserts and returns the new row ID from insertAndReturnId, and
        // any other kind deletes. Update and delete return Unit, so the declared result type is
        // Any.
        return when (kind) {
            0 -> {
                dao.updateAdapter.handle(connection, plot)
                Unit
            }
            1 -> dao.insertAdapter.insertAndReturnId(connection, plot)
            else -> {
                dao.deleteAdapter.handle(connection, plot)
                Unit
            }
        }
    }
}
