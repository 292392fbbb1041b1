/*
 * Holds three activity-result launchers and one shared editor target. launchPicker stores the file
 * tag and shows a camera/gallery chooser, and the chosen item goes to
 * CameraPermissionClickListener. openCamera asks the current editor's photo manager for a file Uri
 * and starts TakePicture into it. Results come back through PickerResultCallback: kind 0 for the
 * camera, 1 for the gallery and 2 for the permission request.
 */
package app.garden.ui

import android.app.AlertDialog
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import android.net.Uri
import androidx.fragment.app.Fragment
import com.zenvarel.hortuslogbook.R

/**
 * The photo picker of a list fragment (seeds, perennials, notes): registers the camera, gallery and
 * camera-permission launchers while the fragment is constructed, and hands each result to the open
 * editor dialog ([listener]).
 */
@Suppress("UNCHECKED_CAST")
class PhotoPickerHelper(val fragment: Fragment) {
    var listener: PhotoPickerListener? = null
    /**
     * These six properties all delegate to listener, so setting any one of them replaces the same
     * single target.
     */
    var callback by ::listener
    var callbackTarget by ::listener
    var dialog by ::listener
    var editor by ::listener
    var itemListener by ::listener
    var currentEditor by ::listener
    private var tag = "IMG"

    /**
     * Registration happens during construction because the Activity Result API throws
     * IllegalStateException if registerForActivityResult is called once the fragment has reached
     * STARTED.
     */
    val cameraLauncher: ActivityResultLauncher<Uri> = fragment.registerForActivityResult(
        ActivityResultContracts.TakePicture(), PickerResultCallback(this, 0) as ActivityResultCallback<Boolean>
    )
    val galleryLauncher: ActivityResultLauncher<PickVisualMediaRequest> = fragment.registerForActivityResult(
        ActivityResultContracts.PickVisualMedia(), PickerResultCallback(this, 1) as ActivityResultCallback<Uri?>
    )
    val cameraPermissionLauncher: ActivityResultLauncher<String> = fragment.registerForActivityResult(
        ActivityResultContracts.RequestPermission(), PickerResultCallback(this, 2) as ActivityResultCallback<Boolean>
    )

    /** Offers camera or gallery; [tag] prefixes the name of the picture file. */
    fun launchPicker(tag: String) {
        // openCamera reads this tag when it builds the picture file's Uri.
        this.tag = tag
        AlertDialog.Builder(fragment.requireContext())
            .setItems(
                arrayOf(fragment.getString(R.string.photo_source_camera), fragment.getString(R.string.photo_source_gallery)),
                CameraPermissionClickListener(this, 0)
            )
            .show()
    }

    fun start(tag: String) = launchPicker(tag)

    fun onPermissionGranted() {
        openCamera()
    }

    fun openCamera() {
        // The camera is not launched when there is no listener, or when the listener is not a
        // seed, perennial or note editor.
        val photoManager = when (val editor = listener) {
            is SeedEditDialog -> editor.photoManager
            is PerennialEditor -> editor.photoManager
            is NoteEditorDialog -> editor.photoManager
            else -> return
        }
        cameraLauncher.launch(photoManager.createImageFileUri(tag))
    }
}
