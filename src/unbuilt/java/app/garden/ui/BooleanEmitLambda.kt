package app.garden.ui

import c0.b_2

// Stores the given flag under the settings key.
suspend fun b_2.emitBoolean(enabled: Boolean) {
    // Suspending, so callers need a coroutine; the key is fixed by SettingsRepository.
    d(SettingsRepository.notificationsEnabledKey, enabled)
}
