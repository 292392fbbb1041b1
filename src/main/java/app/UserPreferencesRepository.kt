package app

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import app.garden.ui.ConsentDialogCheck
import app.garden.ui.ConsentManager
import app.garden.ui.SettingsRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * The stored preferences that apply to the whole app: the theme, and whether the privacy consent
 * still has to be asked.
 */
class UserPreferencesRepository private constructor(context: Context) {

    private val settingsManager = SettingsRepository.getInstance(context)

    /**
     * Night mode from the stored theme: "light", "dark", anything else follows the system.
     */
    suspend fun applyStoredPreferences() {
        val mode = when (settingsManager.themeFlow.first()) {
            "light" -> AppCompatDelegate.MODE_NIGHT_NO
            "dark" -> AppCompatDelegate.MODE_NIGHT_YES
            else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }
        AppCompatDelegate.setDefaultNightMode(mode)
    }

    /**
     * True until a consent choice has been stored for analytics or ads.
     */
    suspend fun shouldShowConsentDialog(): Boolean {
        val data = settingsManager.dataStore.data
        return ConsentDialogCheck(
            data.map { ConsentManager.analyticsConsentKey in it },
            data.map { ConsentManager.adsConsentKey in it }
        ).checkAndApplyConsent()
    }

    companion object {
        @Volatile
        private var instance: UserPreferencesRepository? = null

        fun getInstance(context: Context): UserPreferencesRepository {
            return instance ?: synchronized(this) {
                instance ?: UserPreferencesRepository(context.applicationContext).also { instance = it }
            }
        }
    }
}
