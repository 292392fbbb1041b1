/*
 * Shows the camera permission dialog when a permission request comes back denied.
 */
package app.garden.ui

import androidx.activity.result.ActivityResultCallback
import com.zenvarel.hortuslogbook.MainActivity

class PermissionResultCallback(
    private val activity: MainActivity,
) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(result: Boolean) {
        if (!result) {
            activity.showCameraPermissionDialog()
        }
    }
}
