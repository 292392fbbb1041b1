package app.garden.ui

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import com.zenvarel.hortuslogbook.Perennial
import com.zenvarel.hortuslogbook.PerennialDao
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST")
class PerennialDaoImpl(private val database: RoomDatabase) : PerennialDao {

    val cache = PeriodConverters()
    // The converters under the names PlantUpdateAdapter and PlantListQuery use.
    val __perennialPeriodConverter get() = cache
    val converters get() = cache

    val insertAdapter = PlantInsertAdapter(this, 0)
    val updateAdapter = PlantUpdateAdapter(this, 0)
    val deleteAdapter = GardenEntityStatementBinder(8)

    // --- Flow over the perennials table, built for one id ---
    override fun observeById(id: Int): Flow<Perennial?> {
        // Only changes to the perennials table make this flow emit again.
        // PerennialLoader (its file also holds a screen class) is the by-id query; until it builds
        // with the data layer, the row is taken from the full list.
        return createFlow(
            database,
            false,
            arrayOf("perennials"),
        ) { connection -> (PlantListQuery(this, 4)(connection) as List<Perennial>).firstOrNull { it.id == id } }
    }

    // --- Insert newbie perennial in a write transaction ---
    override suspend fun insert(perennial: Perennial): Long {
        // The third argument matches PerennialConnectionAction: 0 for insert, 1 for update and
        // 2 for delete.
        return performSuspending(
            database, false, true,
            PerennialConnectionAction(
                this,
                perennial,
                0
            )
        ) as Long
    }

    // --- Push any edits to 'perennials' ---
    override suspend fun update(perennial: Perennial) {
        performSuspending(
            database, false, true,
            PerennialConnectionAction(
                this,
                perennial,
                1
            )
        )
    }

    // --- Hand room a perennial row to toss ---
    override suspend fun delete(perennial: Perennial) {
        performSuspending(
            database, false, true,
            PerennialConnectionAction(
                this,
                perennial,
                2
            )
        )
    }

    // --- Query every perennial and hand back a flow list ---
    override fun observeAll(): Flow<List<Perennial>> {
        return createFlow(
            database,
            false,
            arrayOf("perennials"),
            PlantListQuery(this, 4)
        ) as Flow<List<Perennial>>
    }

    companion object
}
