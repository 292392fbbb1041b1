package app.garden.ui

import com.zenvarel.hortuslogbook.Seed

internal class DeleteSeedLambda(
    private val host: DatabaseHolder,
    private val seed: Seed,
) {
    /**
     * Writes the given seed through the DAO's update call.
     */
    suspend operator fun invoke() {
        host.database.seedDao().update(seed)
    }
}
