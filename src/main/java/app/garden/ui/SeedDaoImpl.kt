package app.garden.ui

import androidx.room.RoomDatabase
import app.garden.ui.RoomShortNames as a_2
import app.garden.ui.RoomShortNames as d_2
import com.zenvarel.hortuslogbook.Seed
import com.zenvarel.hortuslogbook.SeedDao
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST")
class SeedDaoImpl(private val database: RoomDatabase) : SeedDao {

    val cache = PeriodConverters()
    // The converters under the names PlantUpdateAdapter and PlantListQuery use.
    val __seedPeriodConverter get() = cache
    val converters get() = cache

    val insertAdapter = PlantInsertAdapter(this, 1)
    val updateAdapter = PlantUpdateAdapter(this, 1)
    val deleteAdapter = GardenEntityStatementBinder(11)

    // --- Insert one new seed ---
    override suspend fun insert(seed: Seed) {
        // Codes follow SeedTransaction: 2 (any other) for insert, 1 for update and 0 for delete.
        d_2.J(SeedTransaction(this, seed, 2), database, false, true)
    }

    override fun observeAll(): Flow<List<Seed>> {
        // This flow re-emits only when the seeds table changes.
        return a_2.w(database, arrayOf("seeds"), PlantListQuery(this, 6))
    }

    // --- Push edits to one seed row in a write transaction ---
    override suspend fun update(seed: Seed) {
        d_2.J(SeedTransaction(this, seed, 1), database, false, true)
    }

    // --- Yank seed out of table ---
    override suspend fun delete(seed: Seed) {
        d_2.J(SeedTransaction(this, seed, 0), database, false, true)
    }

    companion object
}
