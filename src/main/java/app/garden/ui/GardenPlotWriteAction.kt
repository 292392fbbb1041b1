package app.garden.ui

import androidx.sqlite.SQLiteConnection
import com.zenvarel.hortuslogbook.GardenPlot

/**
 * kind 1 inserts and returns the new row id, 2 deletes, and any other kind updates.
 */
class GardenPlotWriteAction(
    private val owner: GardenPlotDaoImpl,
    private val plot: GardenPlot,
    private val kind: Int,
) : (SQLiteConnection) -> Any {
    override fun invoke(connection: SQLiteConnection): Any = when (kind) {
        1 -> owner.__insertAdapterOfGardenPlot.insertAndReturnId(connection, plot)
        2 -> owner.__deleteAdapterOfGardenPlot.handle(connection, plot)
        else -> owner.__updateAdapterOfGardenPlot.handle(connection, plot)
    }
}
