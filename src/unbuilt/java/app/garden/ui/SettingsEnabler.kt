package app.garden.ui

private suspend fun SettingsFragment.enableSettingsLambda() {
    // The setting is stored before the view is shown.
    settingsManager.setNotificationsEnabled(true)
    setViewVisible(true)
}
