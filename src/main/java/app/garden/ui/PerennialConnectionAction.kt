/*
 * Runs one write for a perennial on a given connection: kind 0 inserts it and returns the new id,
 * kind 1 updates it, and any other kind deletes it.
 */
package app.garden.ui

import androidx.sqlite.SQLiteConnection
import com.zenvarel.hortuslogbook.Perennial

class PerennialConnectionAction(
    private val repository: PerennialDaoImpl,
    private val perennial: Perennial,
    private val kind: Int,
) : (SQLiteConnection) -> Any {

    override fun invoke(connection: SQLiteConnection): Any =
        when (kind) {
            0 -> repository.insertAdapter.insertAndReturnId(connection, perennial)
            1 -> {
                repository.updateAdapter.handle(connection, perennial)
                // Update and delete return Unit, which is why the result type is Any.
                Unit
            }
            else -> {
                repository.deleteAdapter.handle(connection, perennial)
                Unit
            }
        }
}
