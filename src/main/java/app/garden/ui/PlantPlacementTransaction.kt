/*
 * Runs one placement write on the given SQLite connection, chosen by role: 0 updates, 1 deletes
 * and any other value inserts. Update and delete return Unit, while insert returns the new row id.
 */
package app.garden.ui

import androidx.sqlite.SQLiteConnection
import com.zenvarel.hortuslogbook.PlantPlacement

class PlantPlacementTransaction(val dao: PlantPlacementDaoImpl, val placement: PlantPlacement, val role: Int) : Function1<SQLiteConnection, Any?> {
    override fun invoke(connection: SQLiteConnection): Any? {
        // These role numbers differ from SeedTransaction, where 0 deletes and 1 updates.
        return when (role) {
            0 -> {
                dao.__updateAdapterOfPlantPlacement.handle(connection, placement)
                Unit
            }
            1 -> {
                dao.__deleteAdapterOfPlantPlacement.handle(connection, placement)
                Unit
            }
            else -> dao.__insertAdapterOfPlantPlacement.insertAndReturnId(connection, placement)
        }
    }
}
