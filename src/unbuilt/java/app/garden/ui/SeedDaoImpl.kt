package app.garden.ui

import V4.d_2
import a.a_2
import app.collections.DispatchingCallback
import app.support.MultiRoleAdapter
import com.zenvarel.hortuslogbook.Seed
import com.zenvarel.hortuslogbook.SeedDao
import kotlinx.coroutines.flow.Flow
import x0.H_2

class SeedDaoImpl(private val database: H_2) : SeedDao {

    val cache = MultiRoleAdapter(17)

    val insertAdapter = PlantInsertAdapter(this, 1)
    val updateAdapter = GardenEntityStatementBinder(11)
    val deleteAdapter = PlantUpdateAdapter(this, 1)

    // --- Insert one new seed ---
    override suspend fun insert(seed: Seed) {
        // Codes match PlantPlacementDaoImpl: 1 for insert, 2 for update and 0 for delete.
        d_2.J(SeedTransaction(this, seed, 1), database, false, true)
    }

    override fun observeAll(): Flow<List<Seed>> {
        // This flow re-emits only when the seeds table changes.
        return a_2.w(database, arrayOf("seeds"), DispatchingCallback(this, 6))
    }

    // --- Push edits to one seed row in a write transaction ---
    override suspend fun update(seed: Seed) {
        d_2.J(SeedTransaction(this, seed, 2), database, false, true)
    }

    // --- Yank seed out of table ---
    override suspend fun delete(seed: Seed) {
        d_2.J(SeedTransaction(this, seed, 0), database, false, true)
    }

    companion object
}
