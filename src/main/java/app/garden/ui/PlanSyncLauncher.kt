/*
 * Starts three independent child coroutines for the report screen in the given scope and returns
 * without waiting for any of them.
 */
package app.garden.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PlanSyncLauncher(
    private val viewModel: ReportFragment
) {
    suspend fun launch(scope: CoroutineScope) {
        scope.launch { ViewScopeLambda(viewModel)() }
        scope.launch { DelayedActionLambda(viewModel)(this) }
        scope.launch { RefreshLambda(viewModel)(this) }
    }
}
