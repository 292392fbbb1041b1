package app.garden.ui

import app.stats.MappedCollector
import com.zenvarel.hortuslogbook.MainActivity

class SettingsCollectLambda(private val activity: MainActivity) {

    /**
     * Collects the data of the settings manager's DataStore and passes
     * each value through [MappedCollector] on to [AdAndMenuCollector].
     */
    suspend fun run() {
        // DataStore data emits the stored value first, then each change. This collect does not
        // return on its own.
        val dataFlow = activity.settingsManager.dataStore.data
        val settingsCollector = AdAndMenuCollector(activity, 0)
        dataFlow.collect(MappedCollector(settingsCollector, 4))
    }
}
