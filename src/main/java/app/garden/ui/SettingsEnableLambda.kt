/*
 * Saves notifications as enabled first, then makes the fragment's view visible.
 */
package app.garden.ui

import kotlinx.coroutines.CoroutineScope

class SettingsEnableLambda(
    private val host: SettingsFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        host.settingsManager.setNotificationsEnabled(true)
        host.setViewVisible(true)
    }
}
