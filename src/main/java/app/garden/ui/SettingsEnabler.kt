/*
 * Enables notifications in the settings manager, then calls setViewVisible(true) on the fragment.
 */
package app.garden.ui

private suspend fun SettingsFragment.enableSettingsLambda() {
    settingsManager.setNotificationsEnabled(true)
    setViewVisible(true)
}

class SettingsEnabler(private val fragment: SettingsFragment) {
    suspend fun invoke() = fragment.enableSettingsLambda()
}
