/*
 * Writes false to the garden-plan help flag in the settings DataStore.
 */
package app.garden.ui

import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope

class HideGardenPlanHelpLambda(
    private val owner: SettingsRepository,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is ignored, so both entry points perform the same single write.
     */
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        // The block runs inside one DataStore edit transaction.
        owner.dataStore.edit { preferences -> preferences[SettingsRepository.showGardenPlanHelpKey] = false }
    }
}
