/*
 * Writes false under the reset flag key when used as a preferences edit block.
 */
package app.garden.ui

import androidx.datastore.preferences.core.MutablePreferences

internal class ResetSettingLambda : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[SettingsManager.resetFlagKey] = false
    }
}
