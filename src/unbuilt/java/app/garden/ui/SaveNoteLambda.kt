package app.garden.ui

import com.zenvarel.hortuslogbook.Note

class SaveNoteLambda(
    private val owner: NotesFragment,
    private val note: Note,
    private val text: String,
) {
    suspend operator fun invoke() {
        // The cast throws if the delegate holds another type.
        val value = owner.viewModelDelegate.value as NotesViewModel
        value.notes.updateNote(note, text)
    }
}
