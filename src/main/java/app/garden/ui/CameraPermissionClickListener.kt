/*
 * Handles clicks in the photo-source and camera-permission dialogs for a PhotoPickerHelper host,
 * reading its fragment and its two launchers. With option 0, the tapped item picks the camera or
 * the gallery. The camera path first checks the permission, then may show a rationale dialog. That
 * dialog's positive button is another instance of this listener with option 1, which requests the
 * permission directly.
 */
package app.garden.ui

import android.app.AlertDialog
import android.content.DialogInterface
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.zenvarel.hortuslogbook.R

// Option 0 : choix entre appareil photo (0) et galerie (1) ; autre option : demande de la permission caméra
class CameraPermissionClickListener(
    private val host: PhotoPickerHelper,
    private val option: Int
) : DialogInterface.OnClickListener {
    /**
     * which is only looked at when option is 0; any other option requests the camera permission
     * whatever was clicked.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (option) {
            0 -> {
                when (which) {
                    0 -> {
                        val fragment = host.fragment as Fragment
                        // A result of 0 means granted, so the camera opens at once. Otherwise the
                        // rationale check runs before any request; it returns true when the user
                        // has already refused, so the explanation comes first.
                        if (ContextCompat.checkSelfPermission(
                                fragment.requireContext(),
                                "android.permission.CAMERA"
                            ) == 0
                        ) {
                            host.openCamera()
                        } else if (fragment.shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
                            AlertDialog.Builder(fragment.requireContext())
                                .setTitle(fragment.getString(R.string.camera_permission_rationale_title))
                                .setMessage(fragment.getString(R.string.camera_permission_rationale_message))
                                .setPositiveButton(
                                    fragment.getString(R.string.permission_allow),
                                    CameraPermissionClickListener(host, 1)
                                )
                                .setNegativeButton(
                                    fragment.getString(R.string.permission_deny),
                                    null
                                )
                                .show()
                        } else {
                            (host.cameraPermissionLauncher as ActivityResultLauncher<String>).launch("android.permission.CAMERA")
                        }
                    }
                    // Index 1 opens the system photo picker limited to images; any other index
                    // does nothing.
                    1 -> {
                        val options = PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                        (host.galleryLauncher as ActivityResultLauncher<PickVisualMediaRequest>).launch(options)
                    }
                }
            }
            else -> {
                (host.cameraPermissionLauncher as ActivityResultLauncher<String>).launch("android.permission.CAMERA")
            }
        }
    }
}
