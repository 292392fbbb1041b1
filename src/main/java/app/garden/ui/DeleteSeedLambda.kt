package app.garden.ui

import com.zenvarel.hortuslogbook.Seed

internal class DeleteSeedLambda(
    private val host: DatabaseHolder,
    private val seed: Seed,
) {
    /**
     * Writes the given seed through the DAO's delete call.
     */
    suspend operator fun invoke() {
        host.database.seedDao().delete(seed)
    }
}
