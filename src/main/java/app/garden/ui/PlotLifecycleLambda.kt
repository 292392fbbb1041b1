/*
 * Suspend function object that runs PlanSyncLauncher while the ReportFragment's view is STARTED.
 * repeatOnLifecycle cancels that block when the view stops and starts it again on restart.
 */
package app.garden.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

class PlotLifecycleLambda(private val fragment: ReportFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { PlanSyncLauncher(fragment).launch(this) }
    }
}
