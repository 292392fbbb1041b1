/*
 * Runs one write for a garden activity on a given SQLite connection through the DAO's adapters.
 * Kind 0 updates and kind 1 deletes, both returning Unit; any other kind inserts and returns what
 * insertAndReturnId gives back.
 */
package app.garden.ui

import androidx.sqlite.SQLiteConnection
import com.zenvarel.hortuslogbook.GardenActivity

class ActivityConnectionAction(
	private val owner: GardenActivityDaoImpl,
    private val activity: GardenActivity,
	private val kind: Int,
	) : (SQLiteConnection) -> Any? {
	override fun invoke(connection: SQLiteConnection): Any? {
        when (kind) {
            0 -> {
                owner.updateAdapter.handle(connection, activity)
                return Unit
            }
            1 -> {
                owner.deleteAdapter.handle(connection, activity)
                return Unit
            }
            else -> return owner.insertionAdapter.insertAndReturnId(connection, activity)
        }
    }
}
