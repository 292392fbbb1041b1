package app.garden.ui

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Maps the settings preferences to one stored value; kind picks the key and the value an unset key
 * reads as: 3 onboarding done, 4 days before a reminder, 5 theme, 7 garden plan help, 2 and 6 the
 * premium (ad-free) flag.
 */
fun DataLoadLambda(data: Flow<Preferences>, kind: Int): Flow<Any?> = data.map { preferences ->
    when (kind) {
        3 -> preferences[SettingsRepository.ONBOARDING_COMPLETED] ?: false
        4 -> preferences[SettingsRepository.daysBeforeNotificationKey] ?: 1
        5 -> preferences[SettingsRepository.themeKey] ?: "system"
        7 -> preferences[SettingsRepository.showGardenPlanHelpKey] ?: true
        else -> preferences[SettingsRepository.premiumUserKey] ?: false
    }
}
