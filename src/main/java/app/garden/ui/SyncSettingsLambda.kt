/*
 * Merges the calendar, seeds and perennial settings flows into one flow of Triples, which emits
 * again whenever any source changes. Each Triple goes to an AdAndMenuCollector built with code 1.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine

internal class SyncSettingsLambda(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val settingsManager = activity.settingsManager
        val triple = StringTripleLambda()
        val flow = combine(
            settingsManager.calendarSettings,
            settingsManager.seedsSettings,
            settingsManager.perennialSettings,
            triple
        )
        val collector = AdAndMenuCollector(activity, 1)
        // collect suspends until the flows finish or the calling coroutine is cancelled.
        flow.collect(collector)
    }
}
