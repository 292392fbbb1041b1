/*
 * Puts a non-null bitmap into the holder's primary view and shows the preview; a null bitmap hides
 * the holder's views instead.
 */
package app.garden.ui

import android.graphics.Bitmap
import android.widget.ImageView

private typealias ImagePreviewHolder = PhotoCaptureHelper

private fun applyBitmapToImageView(bitmap: Bitmap?, holder: ImagePreviewHolder) {
    if (bitmap != null) {
        (holder.primaryView as ImageView).setImageBitmap(bitmap)
        holder.showPreview()
    } else {
        holder.hideViews()
    }
}
