/*
 * Stores a SettingsRepository's calendar, seeds and perennials tab values under navItem1Key to
 * navItem3Key of a given MutablePreferences.
 */
package app.garden.ui

import androidx.datastore.preferences.core.MutablePreferences

class SettingsSaveLambda(private val settingsManager: SettingsRepository) {

    // Write the three nav item settings into the preferences
    suspend operator fun invoke(mutablePreferences: MutablePreferences) {
        // The tab values are read from the repository when the block runs, not when this object is
        // built.
        mutablePreferences[SettingsRepository.navItem1Key] = settingsManager.calendarTab
        mutablePreferences[SettingsRepository.navItem2Key] = settingsManager.seedsTab
        mutablePreferences[SettingsRepository.navItem3Key] = settingsManager.perennialsTab
    }
}
