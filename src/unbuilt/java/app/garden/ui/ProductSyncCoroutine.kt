/*
 * Casts the holder's current details value to SeedFileRepository and returns the first value its
 * seed DAO's observeAll flow emits.
 */
package app.garden.ui

import app.host.ActivityHost
import kotlinx.coroutines.flow.first

internal class  ProductSyncCoroutine(
    private val subscriptionHolder: ActivityHost
) {
    suspend fun run(): Any? {
        val details = subscriptionHolder.details.value
        return (details as SeedFileRepository).seedDao.observeAll().first()
    }
}
