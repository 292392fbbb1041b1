package app.garden.ui

// Stores the message under the settings key in the given preferences
class MessageEmitLambda(val message: String) : suspend (androidx.datastore.preferences.core.MutablePreferences) -> Unit {
    override suspend fun invoke(collector: androidx.datastore.preferences.core.MutablePreferences) {
        // The message is stored as passed, with no check for empty text.
        collector[SettingsRepository.themeKey] = message
    }
}
