package app.garden.ui

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

/**
 * Shows the stored notes, newest first, while the view is at least STARTED; the empty text shows
 * when there are none.
 */
class ObserveNotesSuspend(private val fragment: NotesFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            fragment.viewModel.notesFlow.collect { notes ->
                fragment.noteAdapter.submitList(notes)
                fragment.binding?.emptyText?.visibility = if (notes.isEmpty()) View.VISIBLE else View.GONE
            }
        }
    }
}
