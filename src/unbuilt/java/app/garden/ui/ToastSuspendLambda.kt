package app.garden.ui

import android.content.Context
import android.widget.Toast
import com.zenvarel.hortuslogbook.R

/**
 * Calls [PhotoCaptureHelper.hideToast] and then shows a short toast on the host context.
 */
internal suspend fun PhotoCaptureHelper.showHiddenToast() {
    hideViews()
    // the toast is shown on the helper's context.
    Toast.makeText(context, R.string.photo_editing_hidden, Toast.LENGTH_SHORT).show()
}
