/*
 * Deletes one note through the notes repository of the fragment's view model when run as a
 * coroutine block.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.Note
import kotlinx.coroutines.CoroutineScope

class ConfirmedNoteDeleteLambda(val fragment: NotesFragment, val note: Note) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.notes.deleteNote(note)
    }
}
