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
            (holder.primaryView as android.widget.ImageView).setImageBitmap(bitmap)
            // primaryView must be an ImageView, or the cast above throws.
            PhotoCaptureHelper.showPreview(holder)
        } else {
            holder.hideViews()
        }
    }
}
