package app.garden.ui

import androidx.datastore.preferences.core.edit

class RefreshLambda2(
    private val owner: SettingsRepository,
) {
    suspend operator fun invoke() {
        // The block runs inside one DataStore edit transaction.
        owner.dataStore.edit { preferences -> PreferencesEditLambda(2)(preferences) }
    }
}
