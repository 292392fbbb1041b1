/*
 * Writes the held boolean into the analytics consent key of the given mutable preferences when
 * invoked.
 */
package app.garden.ui

import androidx.datastore.preferences.core.MutablePreferences as CoroutineScopeHolder

class ApplyUpdateAction(private val value: Boolean) : suspend (CoroutineScopeHolder) -> Unit {
    override suspend fun invoke(launch: CoroutineScopeHolder) {
        launch.set(ConsentManager.analyticsConsentKey, value)
    }
}
