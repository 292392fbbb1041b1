/*
 * Maps a navigation slot position, 1 to 3, to its preference key and saves the chosen item type's
 * name there in the activity's settings data store.
 */
package app.garden.ui

import androidx.datastore.preferences.core.edit
import com.zenvarel.hortuslogbook.MainActivity
import app.domain.NavigationItemType

/**
 * Lambda qui sauvegarde un type de navigation dans les préférences utilisateur.
 */
suspend fun PositionSettingLambda(activity: MainActivity, position: Int, itemType: NavigationItemType) {
    val settings = activity.settingsManager
    // Any other position throws before the data store is edited, so stored settings stay
    // unchanged.
    val key = when (position) {
        1 -> SettingsRepository.navItem1Key
        2 -> SettingsRepository.navItem2Key
        3 -> SettingsRepository.navItem3Key
        else -> throw IllegalArgumentException("Position invalide")
    }
    settings.dataStore.edit { preferences -> preferences[key] = itemType.name }
}
