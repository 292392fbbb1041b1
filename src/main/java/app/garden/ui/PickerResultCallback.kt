package app.garden.ui

import android.net.Uri
import androidx.activity.result.ActivityResultCallback

/**
 * Activity result callback that forwards results to its owner.
 * The mode parameter selects which result is handled:
 *   0 = success flag              (forwarded to the owner's callback)
 *   1 = picked image URI          (forwarded to the owner's callback when present)
 *   other = permission result     (onPermissionGranted when granted)
 */
class PickerResultCallback(
    private val owner: PhotoPickerHelper,
    private val mode: Int
) : ActivityResultCallback<Any?> {

    /**
     * The cast depends on mode, so pairing a mode with the wrong result type throws
     * ClassCastException.
     */
    override fun onActivityResult(result: Any?) {
        when (mode) {
            // Skipped silently when the owner's callback is not a PhotoPickerListener.
            0 -> {
                val success = result as Boolean
                ((owner.callback as? PhotoPickerListener)?.onEnabledChanged(success))
            }
            1 -> {
                // A null URI means no image was chosen and nothing is forwarded.
                val uri = result as Uri?
                if (uri != null) {
                    ((owner.callback as? PhotoPickerListener)?.onImagePicked(uri))
                }
            }
            else -> {
                val isGranted = result as Boolean
                // A denied permission leads to no call at all.
                if (isGranted) {
                    owner.onPermissionGranted()
                }
            }
        }
    }
}
