package app.garden.ui

import android.content.Context
import android.widget.Toast
import com.zenvarel.hortuslogbook.R

/**
 * Calls [PhotoCaptureHelper.hideToast] and then shows a short toast on the host context.
 */
internal suspend fun PhotoCaptureHelper.showHiddenToast() {
    hideToast()
    // host must be a Context here; otherwise this cast throws ClassCastException.
    Toast.makeText(host as Context, R.string.photo_editing_hidden, Toast.LENGTH_SHORT).show()
}
