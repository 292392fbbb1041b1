/*
 * Writes true under the boolean key onboarding_completed in the given MutablePreferences; calling
 * it again leaves that key true.
 */
package app.garden.ui

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

class OnboardingCompletedAction {

    /**
     * Marks onboarding as completed in the given preferences.
     */
    suspend fun invoke(preferences: MutablePreferences) {
        val key = booleanPreferencesKey("onboarding_completed")
        val completed = true
        preferences[key] = completed
    }
}
