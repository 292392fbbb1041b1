/*
 * Suspend function object that runs PlanLoadLauncher while the GardenPlanFragment's view is
 * STARTED. repeatOnLifecycle cancels that block on stop and runs it again on restart.
 */
package app.garden.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

class ListLifecycleLambda(private val fragment: GardenPlanFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { PlanLoadLauncher(fragment).launch(this) }
    }
}
