/*
 * Saves a float setting from the settings screen as a whole number in the settings DataStore,
 * under daysBeforeNotificationKey.
 */
package app.garden.ui

import androidx.datastore.preferences.core.edit

class NotificationDaysSaveCoroutine(
    private val owner: SettingsFragment,
    private val value: kotlin.Float
) {
    suspend fun save() {
        val settingsManager = owner.settingsManager
        // toInt truncates toward zero, e.g. 3.9 is stored as 3.
        val threshold = value.toInt()
        // edit suspends until the new value has been written.
        settingsManager.dataStore.edit { preferences ->
            preferences[SettingsRepository.daysBeforeNotificationKey] = threshold
        }
    }
}
