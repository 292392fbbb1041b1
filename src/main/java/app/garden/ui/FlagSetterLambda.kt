/*
 * Sets the premium-user preference key to true in the given mutable preferences.
 */
package app.garden.ui

import androidx.datastore.preferences.core.MutablePreferences as CoroutineScopeHolder

class FlagSetterLambda {
    suspend operator fun invoke(receiver: CoroutineScopeHolder) {
        receiver[SettingsRepository.premiumUserKey] = true
    }
}
