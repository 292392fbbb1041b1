/*
 * Forwards each emitted Preferences object downstream as one tab value. kind picks the key: 0
 * reads the first nav item, 1 the second, and any other value the third.
 */
package app.garden.ui

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps the raw preferences to a navigation tab label, falling back to the settings' default.
 */
class PreferenceFieldCollector(private val downstream: FlowCollector<Any?>, private val settings: SettingsRepository, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            // If the key is missing, the repository's matching tab is used instead. For example,
            // kind 0 without navItem1Key emits settings.calendarTab. A value that is not
            // Preferences throws on the cast.
            0 -> downstream.emit((value as Preferences)[SettingsRepository.navItem1Key]
                ?: settings.calendarTab)
            1 ->
                downstream.emit((value as Preferences)[SettingsRepository.navItem2Key]
                    ?: settings.seedsTab)
            else -> downstream.emit((value as Preferences)[SettingsRepository.navItem3Key]
                ?: settings.perennialsTab)
        }
    }
}
