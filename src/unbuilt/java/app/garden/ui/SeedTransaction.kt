package app.garden.ui

import com.zenvarel.hortuslogbook.Seed

/**
 * Role numbering differs from PlantPlacementTransaction: 0 deletes, 1 updates, and any other role
 * inserts.
 */
class SeedTransaction(val dao: SeedDaoImpl, val seed: Seed, val role: Int) : Function1<F0.a_2, Any?> {
    override fun invoke(connection: F0.a_2): Any? {
        return when (role) {
            0 -> {
                dao.deleteAdapter.c(connection, seed)
                Unit
            }
            1 -> {
                dao.updateAdapter.c(connection, seed)
                Unit
            }
            else -> dao.insertAdapter.K(connection, seed)
        }
    }
}
