package app.garden.ui

/**
 * Shows [bitmap] in the helper's image view, or hides the views when there is none.
 */
internal class ThumbnailSetter(
    private val bitmap: android.graphics.Bitmap?,
    private val holder: PhotoCaptureHelper,
) {
    operator fun invoke() {
        // A null bitmap hides the views instead of showing an empty preview.
        if (bitmap != null) {
            holder.imageView.setImageBitmap(bitmap)
                        holder.showPreview()
        } else {
            holder.hideViews()
        }
    }
}
