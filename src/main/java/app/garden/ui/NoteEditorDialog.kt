/*
 * Builds and shows a dialog for writing a new note or editing an existing one, with a title,
 * content and an optional photo. show() inflates the layout, checks that each required child view
 * exists, wraps the views in a NoteDialogBinding, and hands that binding with the context's
 * lifecycle scope to a PhotoCaptureHelper. The photo picker callbacks forward to that helper, so
 * show() must run before them; until then the lateinit fields throw
 * UninitializedPropertyAccessException. Button clicks go to DialogClickListener with codes 0, 1
 * and 2 for cancel, save and photo.
 */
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
import androidx.activity.result.ActivityResultLauncher
import androidx.viewbinding.ViewBindings
import app.collections.DispatchingCallback
import app.ui.binding.NoteDialogBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zenvarel.hortuslogbook.Note
import androidx.appcompat.app.AlertDialog

class NoteEditorDialog(
    val context: Context,
    takePictureLauncher: ActivityResultLauncher<*>,
    selectImageLauncher: ActivityResultLauncher<*>,
    val note: Note?,
    val onSave: (Pair<Note, String?>) -> Unit
) : PhotoPickerListener {
    lateinit var binding: NoteDialogBinding
    lateinit var dialog: AlertDialog
    /**
     * Current photo path, which is passed to the helper whenever the enabled state changes.
     */
    var photoPath: String? = null
    lateinit var photoManager: PhotoCaptureHelper
    /**
     * Holds the edited note's stored photo path, set together with photoPath in show().
     */
    var savedPhotoPath: String? = null

    /**
     * Refreshes the photo area from the current path and the enabled flag.
     */
    override fun onEnabledChanged(enabled: Boolean) {
        photoManager.updateState(photoPath, enabled)
    }

    /**
     * Hands a picked image to the helper, which requires that show() has already created it.
     */
    override fun onImagePicked(uri: Uri) {
        photoManager.uploadImage(uri)
    }

    fun show() {
        dialog = MaterialAlertDialogBuilder(context).create()
        // Inflates with no parent and attach false, so the dialog alone hosts the view.
        val view: View = LayoutInflater.from(context).inflate(2131623994, null, false)
        // every child view of the layout is required; a missing one fails with its resource name
        fun missing(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        // Each lookup throws NullPointerException naming the resource when the view is absent, so
        // a layout mismatch fails at open time rather than on first use.
        val photoButton = ViewBindings.findChildViewById<MaterialButton>(view, 2131427418) ?: missing(2131427418)
        val saveButton = ViewBindings.findChildViewById<Button>(view, 2131427509) ?: missing(2131427509)
        val contentInput = ViewBindings.findChildViewById<TextInputEditText>(view, 2131427567) ?: missing(2131427567)
        val contentLayout = ViewBindings.findChildViewById<TextInputLayout>(view, 2131427568) ?: missing(2131427568)
        // These four views are looked up only to confirm they exist; they are not kept in the
        // binding.
        ViewBindings.findChildViewById<MaterialCardView>(view, 2131427999) ?: missing(2131427999)
        ViewBindings.findChildViewById<ImageView>(view, 2131428002) ?: missing(2131428002)
        ViewBindings.findChildViewById<ProgressBar>(view, 2131428003) ?: missing(2131428003)
        ViewBindings.findChildViewById<ImageView>(view, 2131428004) ?: missing(2131428004)
        val cancelButton = ViewBindings.findChildViewById<Button>(view, 2131428106) ?: missing(2131428106)
        val titleInput = ViewBindings.findChildViewById<TextInputEditText>(view, 2131428258) ?: missing(2131428258)
        val titleLayout = ViewBindings.findChildViewById<TextInputLayout>(view, 2131428259) ?: missing(2131428259)
        // The layout root must be a NestedScrollView, otherwise this cast throws
        // ClassCastException.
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
        dialog.setView(root)
        // The context must also be a LifecycleOwner, such as an activity. Photo work runs in its
        // lifecycleScope and is cancelled when that owner is destroyed.
        val find = context as? LifecycleOwner ?: throw IllegalStateException("Context must be a LifecycleOwner")
        photoManager = PhotoCaptureHelper(
            context,
            this.binding,
            find.lifecycleScope,
            DispatchingCallback(this, 2)
        )
        binding.photoButton.setOnClickListener(DialogClickListener(this, 2))
        // A null note means a new entry, so the inputs start empty.
        if (note != null) {
            binding.titleInput.setText(note.title)
            binding.contentInput.setText(note.content)
            // When the note already has a photo, both paths start from it and the helper is shown
            // that photo.
            note.photoPath?.let {
                savedPhotoPath = it
                photoPath = it
                photoManager.onPhotoPath(it)
            }
        }
        binding.saveButton.setOnClickListener(DialogClickListener(this, 1))
        binding.cancelButton.setOnClickListener(DialogClickListener(this, 0))
        dialog.show()
    }
}
