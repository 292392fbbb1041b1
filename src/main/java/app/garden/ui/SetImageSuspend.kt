/*
 * With a bitmap, puts it in the helper's primary ImageView, shows the preview and passes text to
 * the helper's callback; with a null bitmap, hides the helper's views instead.
 */
package app.garden.ui

import android.graphics.Bitmap
import android.widget.ImageView
import kotlinx.coroutines.CoroutineScope

class SetImageSuspend(
    private val bitmap: Bitmap?,
    private val target: PhotoCaptureHelper,
    private val text: String?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val outer = target

        val bitmap = bitmap
        // A non-null bitmap requires non-null text, since text!! throws otherwise.
        if (bitmap != null) {
            (outer.primaryView as ImageView).setImageBitmap(bitmap)
            PhotoCaptureHelper.showPreview(outer)
            (outer.callback as (String) -> Unit).invoke(text!!)
        } else {
            outer.hideViews()
        }
    }
}
