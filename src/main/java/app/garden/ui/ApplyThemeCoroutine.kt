/*
 * Saves and applies a theme choice: when the stored theme differs, it writes the new value to the
 * settings DataStore and then switches AppCompat's default night mode.
 */
package app.garden.ui

import androidx.appcompat.app.AppCompatDelegate
import androidx.datastore.preferences.core.edit
import app.garden.ui.SettingsRepository as SettingsManager
import kotlinx.coroutines.flow.first

class ApplyThemeCoroutine(
    private val fragment: SettingsFragment,
    private val theme: String,
) {
    suspend fun run() {
        val current = fragment.settingsManager.themeFlow.first()
        if (current == theme) return

        fragment.settingsManager.dataStore.edit { preferences ->
            preferences[SettingsManager.THEME_KEY] = theme
        }

        // Any value other than light or dark, such as system, follows the device setting.
        val mode = when (theme) {
            "light" -> AppCompatDelegate.MODE_NIGHT_NO
            "dark" -> AppCompatDelegate.MODE_NIGHT_YES
            else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }
        AppCompatDelegate.setDefaultNightMode(mode)
    }
}
