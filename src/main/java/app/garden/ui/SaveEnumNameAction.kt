/*
 * Stores the navigation item's enum name as a string under the given key in the mutable
 * preferences passed in.
 */
package app.garden.ui

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import app.domain.NavigationItemType

class SaveEnumNameAction(
    private val key: Preferences.Key<String>,
    private val value: NavigationItemType,
) {

    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[key] = value.name
    }
}
