package app.garden.ui

import com.zenvarel.hortuslogbook.Perennial
import com.zenvarel.hortuslogbook.PerennialPeriod
import com.zenvarel.hortuslogbook.Seed
import com.zenvarel.hortuslogbook.SeedPeriod

// Update adapter for perennials (kind 0) or seeds (any other kind); dao is the owning DAO.
class PlantUpdateAdapter(val dao: Any, val kind: Int) : x0.c_2() {
    /**
     * Placeholder order fixes the bind indexes in a(): perennials use 1–10 and seeds use 1–9. The
     * last placeholder is the WHERE id. On a constraint conflict, OR ABORT fails this statement.
     */
    override fun b(): String {
        return when(kind) {
            0 -> "UPDATE OR ABORT `perennials` SET `id` = ?,`name` = ?,`variety` = ?,`type_key` = ?,`periods` = ?,`multiplication_method` = ?,`sync_to_calendar` = ?,`photo_path` = ?,`notes` = ? WHERE `id` = ?"
            else -> "UPDATE OR ABORT `seeds` SET `id` = ?,`name` = ?,`variety` = ?,`category_key` = ?,`periods` = ?,`sync_to_calendar` = ?,`photo_path` = ?,`notes` = ? WHERE `id` = ?"
        }
    }

    /**
     * entity must be a Perennial for kind 0 and a Seed otherwise, or the cast throws. Nullable
     * fields take f when absent, and all other fields always bind a value.
     */
    override fun a(statement: F0.c_2, entity: Any) {
        when(kind) {
            0 -> {
                val perennial = entity as Perennial
                val l = perennial.recordId
                statement.c(1, l)
                statement.y(2, perennial.commonName)
                val set = perennial.variety
                if (set == null)
                    statement.f(3)
                else
                    statement.y(3, set)
                statement.y(4, perennial.typeKey)
                // dao must be a PerennialDaoImpl here. The period list is stored as a single
                // string encoded by the DAO's serializer.
                val converters = (dao as PerennialDaoImpl).__perennialPeriodConverter
                val json: K4.b_2 = converters.value as K4.s_2
                statement.y(5, json.c(J4.d_2(PerennialPeriod.serializer(), 0), perennial.periods))
                val multiplicationMethod = perennial.multiplicationMethod
                when(multiplicationMethod) {
                    null -> statement.f(6)
                    else -> statement.y(6, multiplicationMethod)
                }

                // The flag is stored as an integer: true becomes 1 and false becomes 0.
                statement.c(7, (if (perennial.syncToCalendar) 1 else 0).toLong())
                val photoPath = perennial.photoPath
                if (photoPath == null)
                    statement.f(8)
                else
                    statement.y(8, photoPath)
                val notes = perennial.notes
                if (notes == null)
                    statement.f(9)
                else
                    statement.y(9, notes)
                // Same id as parameter 1: the row is found by its own id, so the key is rewritten
                // unchanged.
                statement.c(10, l)
            }
            else -> {
                val seed = entity as Seed
                val l = seed.seedId
                statement.c(1, l)
                statement.y(2, seed.seedName)
                val varietyName = seed.varietyName
                if (varietyName == null)
                    statement.f(3)
                else
                    statement.y(3, varietyName)
                statement.y(4, seed.categoryKey)
                // dao must be a SeedDaoImpl here. Seeds have no multiplication column, so their
                // indexes stop one short of perennials.
                val converters1 = (dao as SeedDaoImpl).__seedPeriodConverter
                val json1: K4.b_2 = converters1.value as K4.s_2
                statement.y(5, json1.c(J4.d_2(SeedPeriod.serializer(), 0), seed.periods))
                statement.c(6, (if (seed.syncToCalendar) 1 else 0).toLong())
                val photoPath1 = seed.photoPath
                if (photoPath1 == null)
                    statement.f(7)
                else
                    statement.y(7, photoPath1)
                val notes1 = seed.notes
                if (notes1 == null)
                    statement.f(8)
                else
                    statement.y(8, notes1)
                statement.c(9, l)
            }
        }
    }
}
