/*
 * Marks one plant placement as completed with the given date through a single UPDATE. An id that
 * matches no row changes nothing.
 */
package app.garden.ui

import androidx.sqlite.SQLiteConnection

class PlacementCompleter(
    private val completedDate: Long,
    private val placementId: Int,
) : (SQLiteConnection) -> Unit {
    override fun invoke(_connection: SQLiteConnection) {
        val statement = _connection.prepare(
            "UPDATE plant_placements SET completed = 1, completed_date = ? WHERE id = ?",
        )
        try {
            statement.bindLong(1, completedDate)
            statement.bindLong(2, placementId.toLong())
            statement.step()
        } finally {
            // Closing in finally releases the statement even if binding or stepping throws.
            statement.close()
        }
    }
}
