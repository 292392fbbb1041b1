/*
 * Hides the photo helper's views, then shows a short toast confirming a debug reset, using the
 * helper's context.
 */
package app.garden.ui

import android.widget.Toast
import com.zenvarel.hortuslogbook.R

private typealias PhotoManager = PhotoCaptureHelper

class ResetToastJob(private val binding: PhotoManager) {
    suspend fun run() {
        binding.hideViews()
        Toast.makeText(
            binding.context,
            R.string.debug_reset_success,
            Toast.LENGTH_SHORT
        ).show()
    }
}
