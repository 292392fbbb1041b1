/*
 * Deletes a note via the fragment's view model notes object.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.Note

suspend fun deleteNoteLambda(fragment: NotesFragment, note: Note) {
    fragment.viewModel.notes.deleteNote(note)
}
