/*
 * Replaces the dialog's selectedPerennials with the first list the DAO emits for activity id; the
 * result comes from addAll, so an empty list returns false.
 */
package app.garden.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class ReloadListSuspend(
    private val store: ActivityFormDialog,
    private val id: Long
) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val dao = store.database.activityPlantAssociationDao()
        val list = dao.perennialsForActivity(id).first()

        store.selectedPerennials.clear()
        return store.selectedPerennials.addAll(list)
    }
}
