/*
 * Deletes the perennial given at construction through the PerennialDao, reading the database from
 * the holder only when the coroutine block runs.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.Perennial
import com.zenvarel.hortuslogbook.PerennialDao
import kotlinx.coroutines.CoroutineScope

class DeletePerennialSuspend(
    private val repository: DatabaseHolder,
    private val plant: Perennial
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val dao: PerennialDao = repository.database.perennialDao()
        val p = plant
        dao.delete(p)
    }
}
