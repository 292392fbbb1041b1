package app.garden.ui

import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * Keys of the files picked in the settings screen (premium background image and custom database).
 */
object AppPreferenceKeys {
    val RESOURCE_ID_USER_BACKGROUND = stringPreferencesKey("user_background_uri")
    val RESOURCE_ID_CUSTOM_DATABASE = stringPreferencesKey("custom_database_uri")
}
