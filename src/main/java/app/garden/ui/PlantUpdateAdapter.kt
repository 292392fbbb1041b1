/*
 * Binds a Perennial or a Seed into a Room UPDATE statement that matches the row by its id. kind
 * selects both the SQL text and the binding branch. dao must be the matching DAO implementation,
 * because its period converter supplies the JSON encoder for the periods column.
 */
package app.garden.ui

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import com.zenvarel.hortuslogbook.Perennial
import com.zenvarel.hortuslogbook.PerennialPeriod
import com.zenvarel.hortuslogbook.Seed
import com.zenvarel.hortuslogbook.SeedPeriod
import kotlinx.serialization.builtins.ListSerializer

// Update adapter for perennials (kind 0) or seeds (any other kind); dao is the owning DAO.
class PlantUpdateAdapter(val dao: Any, val kind: Int) : EntityDeleteOrUpdateAdapter<Any>() {
    /**
     * Placeholder order fixes the bind indexes in bind(): perennials use 1–10 and seeds use 1–9. The
     * last placeholder is the WHERE id. On a constraint conflict, OR ABORT fails this statement.
     */
    override fun createQuery(): String {
        // kind 0 picks the perennials table, and every other value, not only 1, picks seeds.
        return when(kind) {
            0 -> "UPDATE OR ABORT `perennials` SET `id` = ?,`name` = ?,`variety` = ?,`type_key` = ?,`periods` = ?,`multiplication_method` = ?,`sync_to_calendar` = ?,`photo_path` = ?,`notes` = ? WHERE `id` = ?"
            else -> "UPDATE OR ABORT `seeds` SET `id` = ?,`name` = ?,`variety` = ?,`category_key` = ?,`periods` = ?,`sync_to_calendar` = ?,`photo_path` = ?,`notes` = ? WHERE `id` = ?"
        }
    }

    /**
     * entity must be a Perennial for kind 0 and a Seed otherwise, or the cast throws. Nullable
     * fields take bindNull when absent, and all other fields always bind a value.
     */
    override fun bind(statement: SQLiteStatement, entity: Any) {
        when(kind) {
            0 -> {
                val perennial = entity as Perennial
                // The id is bound twice, as the SET value and as the WHERE key. A recordId of 7
                // fills placeholders 1 and 10, so row 7 is matched and keeps its id.
                val l = perennial.recordId
                statement.bindLong(1, l.toLong())
                statement.bindText(2, perennial.commonName)
                val set = perennial.variety
                if (set == null)
                    statement.bindNull(3)
                else
                    statement.bindText(3, set)
                statement.bindText(4, perennial.typeKey)
                // dao must be a PerennialDaoImpl here, or this cast throws ClassCastException.
                val converters = (dao as PerennialDaoImpl).__perennialPeriodConverter
                val json = converters.json
                // The whole periods list is stored as one JSON text column, encoded with the
                // converter's Json instance.
                statement.bindText(5, json.encodeToString(ListSerializer(PerennialPeriod.serializer()), perennial.periods))
                val multiplicationMethod = perennial.multiplicationMethod
                when(multiplicationMethod) {
                    null -> statement.bindNull(6)
                    else -> statement.bindText(6, multiplicationMethod)
                }

                // The boolean is stored as an integer: true binds 1 and false binds 0.
                statement.bindLong(7, (if (perennial.syncToCalendar) 1 else 0).toLong())
                val photoPath = perennial.photoPath
                if (photoPath == null)
                    statement.bindNull(8)
                else
                    statement.bindText(8, photoPath)
                val notes = perennial.notes
                if (notes == null)
                    statement.bindNull(9)
                else
                    statement.bindText(9, notes)
                statement.bindLong(10, l.toLong())
            }
            else -> {
                val seed = entity as Seed
                val l = seed.seedId
                // As for perennials, seedId goes to both the first and the last placeholder, here
                // 1 and 9.
                statement.bindLong(1, l.toLong())
                statement.bindText(2, seed.seedName)
                val varietyName = seed.varietyName
                if (varietyName == null)
                    statement.bindNull(3)
                else
                    statement.bindText(3, varietyName)
                statement.bindText(4, seed.categoryKey)
                // A Seed update needs a SeedDaoImpl for its period converter, and any other dao
                // type makes this cast throw.
                val converters1 = (dao as SeedDaoImpl).__seedPeriodConverter
                val json1 = converters1.json
                statement.bindText(5, json1.encodeToString(ListSerializer(SeedPeriod.serializer()), seed.periods))
                // Seeds have no multiplication_method column, so sync_to_calendar sits at index 6
                // and every later index is one lower than for perennials.
                statement.bindLong(6, (if (seed.syncToCalendar) 1 else 0).toLong())
                val photoPath1 = seed.photoPath
                if (photoPath1 == null)
                    statement.bindNull(7)
                else
                    statement.bindText(7, photoPath1)
                val notes1 = seed.notes
                if (notes1 == null)
                    statement.bindNull(8)
                else
                    statement.bindText(8, notes1)
                statement.bindLong(9, l.toLong())
            }
        }
    }
}
