/*
 * Copies the stored settings into the settings screen. It reads each setting's current value once,
 * checks the matching theme button, and sets the notification switch and the days slider. It then
 * shows or hides the dependent views by the switch state. binding must stay non-null throughout,
 * or !! throws.
 */
package app.garden.ui

import kotlinx.coroutines.flow.first

class ThemeSwitchJob(private val host: SettingsFragment) {
    suspend fun run() {
        val theme = host.settingsManager.themeMode.first()

        // Any value other than light or dark selects the system button.
        when (theme) {
            "light" -> host.binding!!.lightButton.isChecked = true
            "dark" -> host.binding!!.darkButton.isChecked = true
            else -> host.binding!!.systemButton.isChecked = true
        }

        host.binding!!.notificationsSwitch.isChecked =
            host.settingsManager.notificationsEnabled.first()

        val notificationDays = host.settingsManager.notificationDays.first()
        host.binding!!.daysSlider.value = notificationDays.toFloat()
        host.updateCountText(notificationDays)
        // This runs after the switch is set, so visibility follows the stored value.
        SettingsFragment.setViewVisible(
            host,
            host.binding!!.notificationsSwitch.isChecked
        )
    }
}
