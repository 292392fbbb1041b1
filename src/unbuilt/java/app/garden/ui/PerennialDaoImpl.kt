package app.garden.ui

import V4.d_2
import a.a_2
import app.collections.DispatchingCallback
import app.support.MultiRoleAdapter
import com.zenvarel.hortuslogbook.Perennial
import com.zenvarel.hortuslogbook.PerennialDao
import kotlinx.coroutines.flow.Flow
import x0.H_2

class PerennialDaoImpl(private val database: H_2) : PerennialDao {

    val cache = MultiRoleAdapter(17)

    val insertAdapter = PlantInsertAdapter(this, 0)
    val updateAdapter = GardenEntityStatementBinder(8)
    val deleteAdapter = PlantUpdateAdapter(this, 0)

    // --- Flow over the perennials table, built for one id ---
    override fun observeById(id: Int): Flow<Perennial?> {
        // Only changes to the perennials table make this flow emit again.
        return a_2.w(
            database,
            arrayOf("perennials"),
            PerennialLoader(id, this)
        )
    }

    // --- Insert newbie perennial in a write transaction ---
    override suspend fun insert(perennial: Perennial) {
        // The third argument matches the operation: 2 for insert, 1 for update and 0 for delete.
        d_2.J(
            PerennialConnectionAction(
                this,
                perennial,
                2
            ), database, false, true
        )
    }

    // --- Push any edits to 'perennials' ---
    override suspend fun update(perennial: Perennial) {
        d_2.J(
            PerennialConnectionAction(
                this,
                perennial,
                1
            ), database, false, true
        )
    }

    // --- Hand room a perennial row to toss ---
    override suspend fun delete(perennial: Perennial) {
        d_2.J(
            PerennialConnectionAction(
                this,
                perennial,
                0
            ), database, false, true
        )
    }

    // --- Query every perennial and hand back a flow list ---
    override fun observeAll(): Flow<List<Perennial>> {
        return a_2.w(
            database,
            arrayOf("perennials"),
            DispatchingCallback(this, 4)
        )
    }

    companion object
}
