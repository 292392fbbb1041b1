/*
 * Stores the given enabled flag under the ads consent key when used as a preferences edit block.
 */
package app.garden.ui

import androidx.datastore.preferences.core.MutablePreferences

internal class SettingLambda(private val enabled: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[ConsentManager.adsConsentKey] = enabled
    }
}
