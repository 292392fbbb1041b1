package app.garden.ui

import android.app.Application
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.AndroidViewModel
import app.domain.NavigationItemType

/**
 * MainActivity's view model: stores the navigation item chosen for a bottom navigation slot.
 */
class AppViewModel(application: Application) : AndroidViewModel(application) {

    private val settingsManager = SettingsRepository.getInstance(application)

    /**
     * Slot 1, 2 or 3; any other position throws before anything is written.
     */
    suspend fun setPosition(position: Int, item: NavigationItemType) {
        val key = when (position) {
            1 -> SettingsRepository.navItem1Key
            2 -> SettingsRepository.navItem2Key
            3 -> SettingsRepository.navItem3Key
            else -> throw IllegalArgumentException("Position invalide")
        }
        settingsManager.dataStore.edit { SaveEnumNameAction(key, item)(it) }
    }
}
