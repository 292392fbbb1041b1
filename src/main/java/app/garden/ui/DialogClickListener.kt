/*
 * Handles clicks for a note editor dialog, with the kind chosen at construction picking the
 * behaviour: 0 closes the dialog, 1 checks the inputs and saves the note, and any other value
 * starts a photo pick through the visible fragment's picker helper.
 */
package app.garden.ui

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.zenvarel.hortuslogbook.MainActivity
import com.zenvarel.hortuslogbook.Note

internal class DialogClickListener(
    private val host: NoteEditorDialog,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> host.dialog.dismiss()
            1 -> {
                val context = host.context
                val binding = host.binding
                // Both fields are checked before deciding, so each empty field shows its own error
                // at once, and a filled field has any earlier error cleared.
                var valid = true
                if (binding.titleInput.text.isNullOrEmpty()) {
                    binding.titleLayout.error = context.getString(2132017610)
                    valid = false
                } else binding.titleLayout.error = null
                if (binding.contentInput.text.isNullOrEmpty()) {
                    binding.contentLayout.error = context.getString(2132017606)
                    valid = false
                } else binding.contentLayout.error = null
                if (valid) {
                    val dialog = host
                    val existingNote = host.note
                    // Without an existing note, the new note gets id 0.
                    val noteId = existingNote?.id ?: 0
                    // The date is set to the current time on every save, so editing a note
                    // replaces its earlier date.
                    val updatedNote = Note(
                        id = noteId,
                        title = binding.titleInput.text.toString(),
                        content = binding.contentInput.text.toString(),
                        date = System.currentTimeMillis(),
                        photoPath = dialog.photoPath
                    )
                    // onSave gets the note paired with the dialog's saved photo path, and the
                    // dialog is dismissed only after saving.
                    dialog.onSave(Pair(updatedNote, dialog.savedPhotoPath))
                    (context as? MainActivity)?.showInterstitialAdIfReady()
                    dialog.dialog.dismiss()
                }
            }
            else -> {
                val activity = host.context as? FragmentActivity
                if (activity != null) {
                    // The first visible fragment decides which helper runs, and each supported
                    // fragment type exposes its helper under a different property.
                    val managedFragment = activity.supportFragmentManager.fragments
                        .find { it.isVisible }
                    if (managedFragment != null) {
                        // Any other fragment type, or no visible fragment, means no picker is
                        // launched.
                        val helper: PhotoPickerHelper? = when (managedFragment) {
                            is NotesFragment -> managedFragment.lifecycleHelper
                            is SeedsFragment -> managedFragment.stateHolder
                            is PerennialListFragment -> managedFragment.pickerHandler
                            else -> null
                        }
                        // The host is made the listener before launching so that the picked result
                        // comes back to this dialog.
                        helper?.listener = host
                        helper?.launchPicker("NOTE")
                    }
                }
            }
        }
    }
}
