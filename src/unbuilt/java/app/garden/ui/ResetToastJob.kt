package app.garden.ui

import android.widget.Toast

/**
 * Hides the manager's views, then confirms the reset with a short toast.
 */
class ResetToastJob(private val binding: PhotoManager) {
    suspend fun run() {
        binding.hideViews()
        Toast.makeText(
            binding.host,
            R.string.debug_reset_success,
            Toast.LENGTH_SHORT
        ).show()
    }
}
