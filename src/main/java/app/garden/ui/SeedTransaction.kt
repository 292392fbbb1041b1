/*
 * Runs one seed write on the given connection, chosen by role: 0 deletes, 1 updates and any other
 * value inserts and returns the new row id. Delete and update return Unit.
 */
package app.garden.ui

import androidx.sqlite.SQLiteConnection
import com.zenvarel.hortuslogbook.Seed

class SeedTransaction(val dao: SeedDaoImpl, val seed: Seed, val role: Int) : Function1<SQLiteConnection, Any?> {
    override fun invoke(connection: SQLiteConnection): Any? {
        return when (role) {
            0 -> {
                dao.deleteAdapter.handle(connection, seed)
                Unit
            }
            1 -> {
                dao.updateAdapter.handle(connection, seed)
                Unit
            }
            else -> dao.insertAdapter.insertAndReturnId(connection, seed)
        }
    }
}
