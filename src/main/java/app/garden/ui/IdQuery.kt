package app.garden.ui

import androidx.sqlite.SQLiteConnection
import com.zenvarel.hortuslogbook.ActivityPerennialAssociation
import com.zenvarel.hortuslogbook.ActivitySeedAssociation

/**
 * Association statements for one id. Kinds 0 and 1 delete the perennial (0) or seed (1) links of
 * an activity and return Unit; 2 reads the links of a perennial, any other kind those of a seed.
 */
class IdQuery(
    private val id: Long,
    private val kind: Int,
) : (SQLiteConnection) -> Any {
    override fun invoke(connection: SQLiteConnection): Any {
        val sql = when (kind) {
            0 -> "DELETE FROM activity_perennial_associations WHERE activity_id = ?"
            1 -> "DELETE FROM activity_seed_associations WHERE activity_id = ?"
            2 -> "SELECT id, activity_id, perennial_id FROM activity_perennial_associations WHERE perennial_id = ?"
            else -> "SELECT id, activity_id, seed_id FROM activity_seed_associations WHERE seed_id = ?"
        }
        val stmt = connection.prepare(sql)
        try {
            stmt.bindLong(1, id)
            if (kind < 2) {
                stmt.step()
                return Unit
            }
            // Columns follow the SELECT list: id, activity_id, then the plant id.
            val result = mutableListOf<Any>()
            while (stmt.step()) {
                result.add(
                    if (kind == 2) ActivityPerennialAssociation(stmt.getLong(0).toInt(), stmt.getLong(1), stmt.getLong(2).toInt())
                    else ActivitySeedAssociation(stmt.getLong(0).toInt(), stmt.getLong(1), stmt.getLong(2).toInt())
                )
            }
            return result
        } finally {
            stmt.close()
        }
    }
}
