/*
 * Runs one DataStore edit on the activity's settings manager, where a SettingsSaveLambda writes
 * into the mutable preferences that edit then commits.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.MainActivity
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope

class MainSettingsLoader(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {

            override suspend operator fun invoke(view: CoroutineScope) {
                activity.settingsManager.dataStore.edit { SettingsSaveLambda(activity.settingsManager)(it) }
            }
        }
