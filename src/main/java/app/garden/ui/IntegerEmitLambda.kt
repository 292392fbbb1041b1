/*
 * DataStore edit block that writes the held number under
 * SettingsRepository.daysBeforeNotificationKey, replacing any value stored there before.
 */
package app.garden.ui

import androidx.datastore.preferences.core.MutablePreferences

class IntegerEmitLambda(
    private val number: Int,
) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[SettingsRepository.daysBeforeNotificationKey] = this.number
    }
}
