package app.garden.ui

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * The stored navigation tab of slot kind + 1, or the settings' default tab while none is stored.
 */
fun SettingsFlow(data: Flow<Preferences>, settings: SettingsRepository, kind: Int): Flow<String> =
    flow<Any?> { data.collect(PreferenceFieldCollector(this, settings, kind)) }.map { it as String }
