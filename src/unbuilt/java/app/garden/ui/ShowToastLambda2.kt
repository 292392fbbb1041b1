package app.garden.ui

import android.content.Context
import android.widget.Toast
import com.zenvarel.hortuslogbook.R

class ShowToastLambda2(private val viewModel: PhotoCaptureHelper) {
    suspend operator fun invoke() {
        viewModel.hideViews()
                android.widget.Toast.makeText(
            viewModel.context,
            R.string.error_image_load,
            Toast.LENGTH_SHORT
        ).show()
    }
}
