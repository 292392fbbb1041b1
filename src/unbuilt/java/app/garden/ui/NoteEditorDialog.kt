package app.garden.ui

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import bindings.NoteDialogBinding
import bindings.ViewLookup
import callbacks.PhotoManagerCallback
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zenvarel.hortuslogbook.Note
import dialogs.EditDialog
import results.PickerLauncher

/**
 * show must run before onEnabledChanged or onImagePicked. Until then photoManager is
 * uninitialised, and those calls throw UninitializedPropertyAccessException.
 */
class NoteEditorDialog(
    val context: Context,
    takePictureLauncher: PickerLauncher,
    selectImageLauncher: PickerLauncher,
    val note: Note?,
    val onSave: (Note) -> Unit
) : SelectionCallback2 {
    lateinit var binding: NoteDialogBinding
    lateinit var dialog: EditDialog
    var photoPath: String? = null
    lateinit var photoManager: PhotoCaptureHelper
    var savedPhotoPath: String? = null

    override fun onEnabledChanged(enabled: Boolean) {
        photoManager.updateState(photoPath, enabled)
    }

    override fun onImagePicked(uri: Uri) {
        photoManager.uploadImage(uri)
    }

    fun show() {
        dialog = EditDialog(context)
        val view: View = LayoutInflater.from(context).inflate(2131623994, null, false)
        // every child view of the layout is required; a missing one fails with its resource name
        fun missing(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val photoButton = ViewLookup.findChildViewById(view, 2131427418) as MaterialButton? ?: missing(2131427418)
        val saveButton = ViewLookup.findChildViewById(view, 2131427509) as Button? ?: missing(2131427509)
        val contentInput = ViewLookup.findChildViewById(view, 2131427567) as TextInputEditText? ?: missing(2131427567)
        val contentLayout = ViewLookup.findChildViewById(view, 2131427568) as TextInputLayout? ?: missing(2131427568)
        // These four views are looked up only to check that they exist. They are not kept in the
        // binding.
        ViewLookup.findChildViewById(view, 2131427999) as MaterialCardView? ?: missing(2131427999)
        ViewLookup.findChildViewById(view, 2131428002) as ImageView? ?: missing(2131428002)
        ViewLookup.findChildViewById(view, 2131428003) as ProgressBar? ?: missing(2131428003)
        ViewLookup.findChildViewById(view, 2131428004) as ImageView? ?: missing(2131428004)
        val cancelButton = ViewLookup.findChildViewById(view, 2131428106) as Button? ?: missing(2131428106)
        val titleInput = ViewLookup.findChildViewById(view, 2131428258) as TextInputEditText? ?: missing(2131428258)
        val titleLayout = ViewLookup.findChildViewById(view, 2131428259) as TextInputLayout? ?: missing(2131428259)
        // The inflated root must be a NestedScrollView, or this cast throws ClassCastException.
        val root = view as NestedScrollView
        binding = NoteDialogBinding(
            root,
            photoButton,
            saveButton,
            contentInput,
            contentLayout,
            cancelButton,
            titleInput,
            titleLayout
        )
        dialog.setContentView(root)
        // The context must be a LifecycleOwner. Photo work runs in its lifecycleScope, so it is
        // cancelled when that owner is destroyed.
        val find = context as? LifecycleOwner ?: throw IllegalStateException("Context must be a LifecycleOwner")
        // Created after the binding, which it takes as an argument. It is also created before any
        // listener is set and before an existing photo is restored at the next step.
        photoManager = PhotoCaptureHelper(
            context,
            this.binding,
            find.lifecycleScope,
            PhotoManagerCallback(this, 2)
        )
        binding.photoButton.setOnClickListener(DialogClickListener(this, 2))
        if (note != null) {
            binding.titleInput.setText(note.title)
            binding.contentInput.setText(note.content)
            // Both fields start at the note's existing path. With no note, or a note without a
            // photo, both stay null.
            note.photoPath?.let {
                savedPhotoPath = it
                photoPath = it
                photoManager.onPhotoPath(it)
            }
        }
        binding.saveButton.setOnClickListener(DialogClickListener(this, 0))
        binding.cancelButton.setOnClickListener(DialogClickListener(this, 1))
        // All listeners are attached before the dialog becomes visible.
        dialog.show()
    }
}
