package app.garden.ui

import kotlinx.coroutines.flow.first

/**
 * Coche le bouton du thème enregistré ("light" / "dark" / sinon système)
 * puis branche l'écouteur de changement de thème.
 */
class ThemeSettingsLoader(
    private val host: SettingsFragment
) {

    suspend operator fun invoke() {
        // Takes one snapshot of the preference, not later changes.
        val currentTheme = host.settingsManager.themePreferenceFlow.first()

        when (currentTheme) {
            "light" -> host.binding!!.lightButton.isChecked = true
            "dark" -> host.binding!!.darkButton.isChecked = true
            else -> host.binding!!.systemButton.isChecked = true
        }

        // Attached after the saved choice is checked, so restoring it does not trigger
        // ThemeChoiceListener.
        host.binding!!.themeSwitch.setOnCheckedChangeListener(
            ThemeChoiceListener(host)
        )
    }
}
