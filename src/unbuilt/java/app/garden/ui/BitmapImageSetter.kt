package app.garden.ui

import android.graphics.Bitmap
import android.widget.ImageView

private fun applyBitmapToImageView(bitmap: Bitmap?, holder: PhotoCaptureHelper) {
    // A null bitmap hides the views.
    if (bitmap != null) {
        holder.imageView.setImageBitmap(bitmap)
        holder.showPreview()
    } else {
        holder.hideViews()
    }
}
