/*
 * Persists analytics and ads consent as booleans in the application's settings DataStore and
 * pushes them to Firebase Analytics. The two flows read the stored values with defaults.
 * checkAndApplyConsent takes one snapshot of each and sets consent from it. Each sync method
 * writes its value before reapplying, so Firebase gets the stored state after a change made
 * through these methods. A single shared instance comes from getInstance.
 */
package app.garden.ui

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType
import com.zenvarel.hortuslogbook.MyApplication
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Stores the analytics and ads consent choices in the settings DataStore
 * and applies them to Firebase Analytics.
 */
class ConsentManager(context: Context) {

    private val appContext = context.applicationContext

    /**
     * Requires the application object to be MyApplication; otherwise this cast throws
     * ClassCastException.
     */
    private val settingsDataStore = (appContext as MyApplication).settingsManager.dataStore

    /**
     * An unset key reads as false, so analytics storage is denied until the user opts in.
     */
    val analyticsEnabledFlow: Flow<Boolean> = settingsDataStore.data.map { prefs ->
        prefs[analyticsKey] ?: false
    }

    /**
     * An unset key reads as true, so on a fresh install ad storage, ad user data and ad
     * personalization are all granted.
     */
    val hasAnyAdsConsentFlow: Flow<Boolean> = settingsDataStore.data.map { prefs ->
        prefs[adsKey] ?: true
    }

    suspend fun checkAndApplyConsent() {
        val analyticsEnabled = analyticsEnabledFlow.first()
        val adsEnabled = hasAnyAdsConsentFlow.first()

        val analytics = FirebaseAnalytics.getInstance(appContext)

        analytics.setConsent(
            mapOf(
                ConsentType.ANALYTICS_STORAGE to if (analyticsEnabled) ConsentStatus.GRANTED else ConsentStatus.DENIED
            )
        )

        analytics.setConsent(
            mapOf(
                ConsentType.AD_STORAGE to if (adsEnabled) ConsentStatus.GRANTED else ConsentStatus.DENIED,
                ConsentType.AD_USER_DATA to if (adsEnabled) ConsentStatus.GRANTED else ConsentStatus.DENIED,
                ConsentType.AD_PERSONALIZATION to if (adsEnabled) ConsentStatus.GRANTED else ConsentStatus.DENIED
            )
        )
    }

    /**
     * edit suspends until the value is written, so the reapply that follows reads the new value.
     */
    suspend fun syncAdsConsent(enabled: Boolean) {
        settingsDataStore.edit { prefs ->
            prefs[adsKey] = enabled
        }
        checkAndApplyConsent()
    }

    suspend fun syncAnalyticsConsent(enabled: Boolean) {
        settingsDataStore.edit { prefs ->
            prefs[analyticsKey] = enabled
        }
        checkAndApplyConsent()
    }

    companion object {
        @Volatile
        private var INSTANCE: ConsentManager? = null

        private val analyticsKey = booleanPreferencesKey("analytics_consent")
        private val adsKey = booleanPreferencesKey("ads_consent")
        val analyticsConsentKey get() = analyticsKey
        val adsConsentKey get() = adsKey

        fun getInstance(context: Context): ConsentManager {
            // Double-checked locking: the volatile field lets the fast path skip the lock, and the
            // second check inside the lock stops two threads from building two instances. A
            // context passed on later calls is ignored.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: ConsentManager(context).also { INSTANCE = it }
            }
        }
    }
}
