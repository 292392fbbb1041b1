/*
 * Runs one write of a garden plan on a given SQLite connection through the DAO's adapters. Kind 0
 * inserts and returns the new row id, 1 updates, and any other kind deletes, with both of the
 * latter returning Unit.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.GardenPlan
import androidx.sqlite.SQLiteConnection as SqliteConnection

class GardenPlanConnectionAction(val owner: GardenPlanDaoImpl, val gardenPlan: GardenPlan, val kind: Int) : (SqliteConnection) -> Any {
    override fun invoke(connection: SqliteConnection): Any = when (kind) {
        0 -> owner.insertionAdapter.insertAndReturnId(connection, gardenPlan)
        1 -> {
            owner.updateAdapter.handle(connection, gardenPlan)
            Unit
        }
        else -> {
            owner.deleteAdapter.handle(connection, gardenPlan)
            Unit
        }
    }
}
