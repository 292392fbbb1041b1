package app.garden.ui

import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope

class RefreshLambda2(
    private val owner: SettingsRepository,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // The block runs inside one DataStore edit transaction: the garden plan help is not shown
        // again.
        owner.dataStore.edit { preferences -> preferences[SettingsRepository.showGardenPlanHelpKey] = false }
    }
}
