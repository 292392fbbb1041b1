/*
 * Wraps the app's preferences DataStore. It exposes settings as flows built from the store's data
 * and writes changes either in a suspend call or fire-and-forget on an IO scope that the
 * repository owns. The store sits in a companion field, so every instance shares one store for the
 * settings file, and getInstance caches one repository per process, built on the application
 * context. Readers collect the flows, and UI listeners can call the setters without a coroutine of
 * their own.
 */
package app.garden.ui

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class SettingsRepository(context: Context) {

    // One data store per process, created lazily under the companion's lock.
    val dataStore: DataStore<Preferences> = dataStoreInstance ?: synchronized(SettingsRepository) {
        // The application context is captured so that the file producer does not hold an activity
        // or another short-lived context.
        val applicationContext = context.applicationContext
        // This second check under the lock stops two threads that both passed the first null check
        // from creating two stores for one file, which DataStore does not allow.
        dataStoreInstance ?: PreferenceDataStoreFactory.create(
            produceFile = { applicationContext.preferencesDataStoreFile("settings") }
        ).also { dataStoreInstance = it }
    }

    val settingsFlow = DataLoadLambda(dataStore.data, 3)

    val calendarTab = "CALENDAR"
    val seedsTab = "SEEDS"
    val perennialsTab = "PERENNIALS"

    val calendarSettings = SettingsFlow(dataStore.data, this, 0)

    val seedsSettings = SettingsFlow(dataStore.data, this, 1)

    val perennialSettings = SettingsFlow(dataStore.data, this, 2)

    val daysBeforeNotificationFlow = DataLoadLambda(dataStore.data, 4)

    val themeFlow = DataLoadLambda(dataStore.data, 5)

    val premiumUserFlow = DataLoadLambda(dataStore.data, 6)

    val showGardenPlanHelpFlow = DataLoadLambda(dataStore.data, 7)

    /**
     * An unset key reads as false, so notifications start disabled until they are turned on.
     */
    val notificationsEnabled: Flow<Boolean> = dataStore.data.map { it[notificationsEnabledKey] ?: false }

    /**
     * Each value is cast from premiumUserFlow, so a value that is not a Boolean throws
     * ClassCastException in the collector.
     */
    val isPremiumFlow: Flow<Boolean> = premiumUserFlow.map { it as Boolean }

    /**
     * Both this and themePreferenceFlow return the same themeFlow object.
     */
    val themeMode get() = themeFlow

    val themePreferenceFlow get() = themeFlow

    val notificationDays: Flow<Int> = daysBeforeNotificationFlow.map { it as Int }

    /** The settings slider's theme: dark switch and slider position, applied once a value is saved. */
    data class ThemeSettings(val isUsingCustomTheme: Boolean, val isDarkMode: Boolean, val sliderValue: Float)

    /**
     * A custom theme counts as in use once any slider value is saved. For example, with no slider
     * value stored and dark mode true, this gives (false, true, 0f).
     */
    val themeSettingsFlow: Flow<ThemeSettings> = dataStore.data.map {
        ThemeSettings(it[sliderValueKey] != null, it[darkModeKey] ?: false, it[sliderValueKey] ?: 0f)
    }

    /**
     * Returns at once, and the write finishes later on the IO scope, so a read made right away may
     * still see the old value.
     */
    fun setDarkMode(enabled: Boolean) {
        scope.launch { dataStore.edit { it[darkModeKey] = enabled } }
    }

    fun setSliderValue(value: Float) {
        scope.launch { dataStore.edit { it[sliderValueKey] = value } }
    }

    // The pickers of the settings screen call these from listeners, so the writes run here.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun setUserBackgroundUri(uri: Uri) = setFileUri(AppPreferenceKeys.RESOURCE_ID_USER_BACKGROUND, uri)

    fun setCustomDatabaseUri(uri: Uri) = setFileUri(AppPreferenceKeys.RESOURCE_ID_CUSTOM_DATABASE, uri)

    /**
     * The URI is stored in its string form and replaces any earlier value under that key.
     */
    private fun setFileUri(key: Preferences.Key<String>, uri: Uri) {
        scope.launch { dataStore.edit { it[key] = uri.toString() } }
    }

    /**
     * Removing a key that is not present leaves the preferences unchanged.
     */
    fun removeFileUri(key: Preferences.Key<String>) {
        scope.launch { dataStore.edit { it.remove(key) } }
    }

    companion object {
        @Volatile
        internal var instance: SettingsRepository? = null

        /**
         * Uses double-checked locking on the volatile field. The repository is always built on the
         * application context, so keeping it in a static field does not hold on to an activity.
         */
        fun getInstance(context: Context): SettingsRepository {
            return instance ?: synchronized(this) {
                instance ?: SettingsRepository(context.applicationContext).also { instance = it }
            }
        }

        /**
         * This is kept apart from instance, so a repository made directly with the constructor
         * still reuses the shared store.
         */
        @Volatile
        private var dataStoreInstance: DataStore<Preferences>? = null

        /**
         * These key names are the names stored in the settings file; renaming one leaves values
         * saved earlier unreachable.
         */
        val notificationsEnabledKey = booleanPreferencesKey("notifications_enabled")
        val daysBeforeNotificationKey = intPreferencesKey("days_before_notification")
        val themeKey = stringPreferencesKey("theme")
        val premiumUserKey = booleanPreferencesKey("premium_user")
        val navItem1Key = stringPreferencesKey("nav_item_1")
        val navItem2Key = stringPreferencesKey("nav_item_2")
        val navItem3Key = stringPreferencesKey("nav_item_3")
        val showGardenPlanHelpKey = booleanPreferencesKey("show_garden_plan_help")
        val ONBOARDING_COMPLETED = booleanPreferencesKey("onboarding_completed")
        val THEME_KEY get() = themeKey
        val darkModeKey = booleanPreferencesKey("dark_mode")
        val sliderValueKey = floatPreferencesKey("slider_value")
    }

    /**
     * Unlike the other setters, this one suspends until the edit is written, so callers need a
     * coroutine.
     */
    suspend fun setNotificationsEnabled(enabled: Boolean) {
        dataStore.edit { preferences ->
            preferences[notificationsEnabledKey] = enabled
        }
    }

}
