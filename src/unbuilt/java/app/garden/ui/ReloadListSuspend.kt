package app.garden.ui

import app.garden.dialog.ActivityHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class ReloadListSuspend(
    private val store: ActivityHost,
    private val id: Long
) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val dao = (store.saver.value as PlantAssociationSaver).dao
        val list = dao.getItems(id).first()

        // Only the first emission is used. Returns false when that list is empty, since addAll
        // then adds nothing.
        store.items.clear()
        return store.items.addAll(list)
    }
}
