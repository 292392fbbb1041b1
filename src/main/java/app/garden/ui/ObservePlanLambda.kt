/*
 * Keeps a collector running only while the fragment's view is at least started.
 */
package app.garden.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

/** Repeats the collector with the fragment's view lifecycle. */
class ObservePlanLambda(val fragment: CalendarFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewLifecycleOwner = fragment.viewLifecycleOwner
        // The block is cancelled on stop and started again on each start, and this call suspends
        // until the view is destroyed.
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { collectFlowLambda2(fragment) }
    }
}
