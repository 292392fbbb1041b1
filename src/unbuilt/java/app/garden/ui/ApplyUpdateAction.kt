package app.garden.ui

import androidx.datastore.preferences.core.MutablePreferences

class ApplyUpdateAction(private val value: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(launch: MutablePreferences) {
        // Stores the consent choice under the analytics consent key.
        launch.set(ConsentManager.analyticsConsentKey, value)
    }
}
