/*
 * Handles four note actions in one class, chosen by kind: open an editor for a note, ask before
 * deleting, save an edited note, or delete it. The editor receives a save-kind instance of this
 * same class, so one edit passes through two handlers. Saving and deleting run as coroutines in
 * the fragment's lifecycle scope.
 */
package app.garden.ui

import android.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.zenvarel.hortuslogbook.Note
import com.zenvarel.hortuslogbook.R
import kotlinx.coroutines.launch

class NoteActionHandler(private val fragment: NotesFragment, private val kind: Int) :
    Function1<Any?, Unit> {
    override fun invoke(p0: Any?) {
        when (kind) {
            EDIT_NOTE_KIND -> {
                val note = p0 as Note
                val ctx = fragment.requireContext()
                val helper = fragment.lifecycleHelper
                val editAction = NoteActionHandler(fragment, SAVE_NOTE_KIND)
                val dialog = NoteEditorDialog(ctx, helper.galleryLauncher, helper.cameraLauncher, note, editAction)
                // The editor becomes the helper's listener so gallery and camera results reach it;
                // each later editor replaces the earlier one.
                helper.listener = dialog
                dialog.show()
            }
            CONFIRM_DELETE_KIND -> {
                val note = p0 as Note
                val ctx = fragment.requireContext()
                AlertDialog.Builder(ctx)
                    .setTitle(fragment.getString(R.string.delete_note))
                    .setMessage(fragment.getString(R.string.confirm_delete_note))
                    .setPositiveButton(fragment.getString(R.string.plant_delete), ConfirmDeleteListener(fragment, note, 2))
                    .setNegativeButton(fragment.getString(R.string.back_button), null)
                    .show()
            }
            SAVE_NOTE_KIND -> {
                // The value must be the note paired with its previous photo path, which may be
                // null.
                val pair = p0 as Pair<Note, String?>
                val note = pair.component1()
                val oldPhotoPath = pair.component2()
                // lifecycleScope cancels this work if the fragment's lifecycle is destroyed first.
                fragment.lifecycleScope.launch { SaveNoteLambda(fragment, note, oldPhotoPath)() }
            }
            else -> {
                // Every remaining kind deletes; only the note is used and the second value of the
                // pair is ignored.
                val pair = p0 as Pair<Note, String>
                val note = pair.component1()
                fragment.lifecycleScope.launch { deleteNoteLambda(fragment, note) }
            }
        }
    }

    companion object {
        private const val EDIT_NOTE_KIND = 0
        private const val CONFIRM_DELETE_KIND = 1
        private const val SAVE_NOTE_KIND = 2
    }
}
