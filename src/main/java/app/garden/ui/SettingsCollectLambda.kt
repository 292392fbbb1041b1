package app.garden.ui

import com.zenvarel.hortuslogbook.MainActivity

class SettingsCollectLambda(private val activity: MainActivity) {

    /**
     * Collects the premium flag of the settings manager's DataStore and passes
     * each value on to [AdAndMenuCollector].
     */
    suspend fun run() {
        // DataStore data emits the stored value first, then each change. This collect does not
        // return on its own.
        val dataFlow = activity.settingsManager.premiumUserFlow
        val settingsCollector = AdAndMenuCollector(activity, 0)
        dataFlow.collect(settingsCollector)
    }
}
