package app.garden.ui

import com.zenvarel.hortuslogbook.GardenPlan
import androidx.sqlite.SQLiteConnection

class GardenPlanConnectionAction(val owner: GardenPlanDaoImpl, val gardenPlan: GardenPlan, val kind: Int) : (SQLiteConnection) -> Any {
    override fun invoke(connection: SQLiteConnection): Any = when (kind) {
        // Only kind 0 returns a value: the id of the inserted row.
        0 -> owner.__insertAdapterOfGardenPlan.insertAndReturnId(connection, gardenPlan)
        1 -> {
            owner.__updateAdapterOfGardenPlan.handle(connection, gardenPlan)
            // Unit is returned so that update and delete still satisfy the Any return type.
            Unit
        }
        else -> {
            // Every kind other than 0 and 1 deletes.
            owner.__deleteAdapterOfGardenPlan.handle(connection, gardenPlan)
            Unit
        }
    }
}
