package app.garden.ui

// Stores the message under the settings key in the given preferences
class MessageEmitLambda(val message: String) : suspend (c0.b_2) -> Unit {
    override suspend fun invoke(collector: c0.b_2) {
        // The message is stored as passed, with no check for empty text.
        collector.d(SettingsRepository.themeKey, message)
    }
}
