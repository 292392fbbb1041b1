/*
 * Builds the insert SQL and binds the values for either a perennial or a seed row in one Room
 * insert adapter. The kind passed in picks the entity type. The owner is expected to be the
 * matching DAO, whose cached Json encoder turns the periods list into text. createQuery and bind
 * must agree on column order for the same kind.
 */
package app.garden.ui

import androidx.sqlite.SQLiteStatement
import com.zenvarel.hortuslogbook.Perennial
import com.zenvarel.hortuslogbook.PerennialPeriod
import com.zenvarel.hortuslogbook.Seed
import com.zenvarel.hortuslogbook.SeedPeriod
import kotlinx.serialization.builtins.ListSerializer

// An Int key binds as a Long, and a nullable text binds NULL when absent.
private fun SQLiteStatement.bindLong(index: Int, value: Int) = bindLong(index, value.toLong())

private fun SQLiteStatement.bindText(index: Int, value: String?) = if (value == null) bindNull(index) else bindText(index, value)

class PlantInsertAdapter(
    private val owner: Any,
    private val kind: Int,
) : androidx.room.EntityInsertAdapter<Any>() {
    // Kind 0 inserts perennials, and any other value inserts seeds. nullif turns an id of 0 into
    // NULL, so recordId 0 inserts NULL while recordId 7 inserts 7. OR ABORT makes a constraint
    // conflict fail the statement with an error.
    override fun createQuery(): String = when (kind) {
        0 -> "INSERT OR ABORT INTO `perennials` (`id`,`name`,`variety`,`type_key`,`periods`," +
            "`multiplication_method`,`sync_to_calendar`,`photo_path`,`notes`) VALUES " +
            "(nullif(?, 0),?,?,?,?,?,?,?,?)"
        else -> "INSERT OR ABORT INTO `seeds` (`id`,`name`,`variety`,`category_key`,`periods`," +
            "`sync_to_calendar`,`photo_path`,`notes`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"
    }

    /**
     * Bind indexes must match the column order in createQuery() for the same kind: nine slots for
     * perennials, eight for seeds.
     */
    override fun bind(statement: SQLiteStatement, entity: Any) {
        when (kind) {
            0 -> {
                // With kind 0 the entity must be a Perennial and the owner a PerennialDaoImpl.
                // Otherwise these casts throw ClassCastException.
                val p = entity as Perennial
                statement.bindLong(1, p.recordId)
                statement.bindText(2, p.commonName)
                if (p.variety == null) { statement.bindNull(3) }
                else { statement.bindText(3, p.variety) }
                statement.bindText(4, p.typeKey)
                // The periods list is stored as one JSON text column, so it is readable only
                // through the same serializer.
                statement.bindText(5, (owner as PerennialDaoImpl).cache.json.encodeToString(
                    ListSerializer(PerennialPeriod.Companion.serializer()),
                    p.periods,
                ))
                if (p.multiplicationMethod == null) { statement.bindNull(6) }
                else { statement.bindText(6, p.multiplicationMethod) }
                // The boolean is stored as 1 or 0.
                statement.bindLong(7, if (p.syncToCalendar) 1L else 0L)
                if (p.photoPath == null) { statement.bindNull(8) }
                else { statement.bindText(8, p.photoPath) }
                if (p.notes == null) { statement.bindNull(9) }
                else { statement.bindText(9, p.notes) }
            }

            else -> {
                // For seeds the entity must be a Seed and the owner a SeedDaoImpl. The seed column
                // list has no multiplication method, so every slot after the periods shifts down
                // by one compared with perennials.
                val s = entity as Seed
                statement.bindLong(1, s.seedId)
                statement.bindText(2, s.seedName)
                if (s.varietyName == null) { statement.bindNull(3) }
                else { statement.bindText(3, s.varietyName) }
                statement.bindText(4, s.categoryKey)
                statement.bindText(5, (owner as SeedDaoImpl).cache.json.encodeToString(
                    ListSerializer(SeedPeriod.Companion.serializer()),
                    s.periods,
                ))
                statement.bindLong(6, if (s.syncToCalendar) 1L else 0L)
                if (s.photoPath == null) { statement.bindNull(7) }
                else { statement.bindText(7, s.photoPath) }
                if (s.notes == null) { statement.bindNull(8) }
                else { statement.bindText(8, s.notes) }
            }
        }
    }
}
