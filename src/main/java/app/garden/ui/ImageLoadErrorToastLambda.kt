/*
 * Calls hideViews on the helper, then shows a short toast with the image-load error string.
 */
package app.garden.ui

import android.content.Context
import android.widget.Toast
import com.zenvarel.hortuslogbook.R

class ImageLoadErrorToastLambda(private val viewModel: PhotoCaptureHelper) {
    suspend operator fun invoke() {
        viewModel.hideViews()
        // The helper's host is cast to Context, and LoadAndNotifyLambda runs this on the Main
        // dispatcher.
        android.widget.Toast.makeText(
            viewModel.host as Context,
            R.string.error_image_load,
            Toast.LENGTH_SHORT
        ).show()
    }
}
