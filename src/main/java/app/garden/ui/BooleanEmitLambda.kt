package app.garden.ui

import androidx.datastore.preferences.core.MutablePreferences

// Stores the given flag under the settings key.
suspend fun MutablePreferences.emitBoolean(enabled: Boolean) {
    // Suspending, so callers need a coroutine; the key is fixed by SettingsRepository.
    this[SettingsRepository.notificationsEnabledKey] = enabled
}
