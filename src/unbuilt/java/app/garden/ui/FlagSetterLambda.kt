package app.garden.ui

/**
 * Sets the premium-user setting to true; it never sets it back.
 */
class FlagSetterLambda {
    suspend operator fun invoke(receiver: CoroutineScopeHolder) {
        receiver.setFlag(SettingsRepository.PREMIUM_USER, true)
    }
}
