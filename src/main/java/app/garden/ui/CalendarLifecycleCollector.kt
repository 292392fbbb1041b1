package app.garden.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch

/**
 * Runs the calendar collector while the view lifecycle is STARTED.
 */
internal suspend fun CalendarFragment.collectCalendarLifecycle() {
    // Collection is cancelled on STOPPED and restarted on each return to STARTED.
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        launch { CollectFlowSuspend(this@collectCalendarLifecycle)(this) }
    }
}
