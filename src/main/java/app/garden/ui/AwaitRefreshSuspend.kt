/*
 * Reads only the first value of the showGardenPlanHelpFlow setting, and asks the fragment to
 * refresh its summary when that value is true.
 */
package app.garden.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class AwaitRefreshSuspend(
    private val source: SettingsRepository,
    private val fragment: GardenPlanFragment,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val enabled = source.showGardenPlanHelpFlow.first()
        val enabled1 = enabled as Boolean

        if (enabled1) {
            fragment.refreshSummary()
        }
    }
}
