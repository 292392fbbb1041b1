package com.zenvarel.hortuslogbook

import app.garden.ui.SettingsCollectLambda
import app.garden.ui.SyncSettingsLambda
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Keeps MainActivity in step with the stored preferences: the three bottom navigation slots and
 * the premium (ad-free) flag. Runs until the activity's scope ends.
 */
object AppendUserPrefsStream {
    suspend fun getUserPrefs(activity: MainActivity) = coroutineScope {
        launch(block = SyncSettingsLambda(activity))
        launch { SettingsCollectLambda(activity).run() }
    }
}
