package app.garden.ui

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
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
        performSuspending(database, false, true, SeedTransaction(this, seed, 2))
    }

    override fun observeAll(): Flow<List<Seed>> {
        // This flow re-emits only when the seeds table changes.
        return createFlow(database, false, arrayOf("seeds"), PlantListQuery(this, 6)) as Flow<List<Seed>>
    }

    // --- Push edits to one seed row in a write transaction ---
    override suspend fun update(seed: Seed) {
        performSuspending(database, false, true, SeedTransaction(this, seed, 1))
    }

    // --- Yank seed out of table ---
    override suspend fun delete(seed: Seed) {
        performSuspending(database, false, true, SeedTransaction(this, seed, 0))
    }

    companion object
}
