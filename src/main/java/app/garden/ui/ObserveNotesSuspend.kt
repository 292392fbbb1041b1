package app.garden.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

/**
 * Shows the stored notes while the view is at least STARTED.
 */
class ObserveNotesSuspend(private val fragment: NotesFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED, PlanFlowCollectorLambda(fragment))
    }
}
