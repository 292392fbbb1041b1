package app.garden.ui

import com.zenvarel.hortuslogbook.MainActivity
import u4.CoroutineScope

class MainSettingsLoader(private val activity: MainActivity) {

            suspend operator fun invoke(view: CoroutineScope) {
                // Passes the data store along with a save lambda bound to the same settings
                // manager.
                V4.l_2.m(activity.settingsManager.dataStore, SettingsSaveLambda(activity.settingsManager))
            }
        }
