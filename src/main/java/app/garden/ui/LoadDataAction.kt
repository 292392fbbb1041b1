/*
 * Reads the repository's preferences flow, wraps it in DataLoadLambda with argument 2, and returns
 * the first value that emits.
 */
package app.garden.ui

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

class LoadDataAction(private val reader: SettingsRepository) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val data: Flow<Preferences> = reader.dataStore.data
        // first() suspends until one value arrives and then stops collecting.
        return DataLoadLambda(data, 2).first()
    }
}
