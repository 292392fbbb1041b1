/*
 * Handles a dialog button press: kind 0 requests the camera permission, and any other kind starts
 * MainSettingsLoader in the activity's lifecycle scope. The button index is ignored.
 */
package app.garden.ui

import android.content.DialogInterface
import androidx.lifecycle.lifecycleScope
import com.zenvarel.hortuslogbook.MainActivity
import kotlinx.coroutines.launch

class MainClickListener(
    private val activity: MainActivity,
    private val kind: Int,
) : DialogInterface.OnClickListener {

    override fun onClick(
        di: DialogInterface,
        i: Int,
    ) {
        when (kind) {
            0 -> activity.cameraPermissionLauncher.launch("android.permission.CAMERA")
            else -> activity.lifecycleScope.launch(
                block = MainSettingsLoader(activity)
            )
        }
    }
}
