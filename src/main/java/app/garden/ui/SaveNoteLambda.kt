/*
 * Saves an edited note through the notes fragment's view model, passing on the photo path it had
 * before editing.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.Note

class SaveNoteLambda(
    private val owner: NotesFragment,
    private val note: Note,
    private val oldPhotoPath: String?,
) {
    suspend operator fun invoke() {
        val value = owner.viewModel
        value.notes.updateNote(note, oldPhotoPath)
    }
}
