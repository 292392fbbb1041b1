package app.garden.ui

import app.util.DataStoreFlow
import app.util.FlowUtils
import kotlinx.coroutines.CoroutineScope

class LoadDataAction(private val reader: PreferencesReader) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val data: DataStoreFlow = reader.store.dataStore.data
        // Suspends until the store emits once and returns only that first mapped value.
        return FlowUtils.first(MappedFlow(data, 2))
    }
}
