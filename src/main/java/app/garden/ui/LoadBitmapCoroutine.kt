/*
 * Corrects a photo file's rotation, decodes it, then hands the bitmap to ThumbnailSetter on the
 * main thread.
 */
package app.garden.ui

import android.graphics.BitmapFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadBitmapCoroutine(viewModel: PhotoCaptureHelper, path: String) {
    PhotoCaptureHelper.fixImageRotation(viewModel, path)
    val bitmap = BitmapFactory.decodeFile(path)
    // Only the view update switches to Main; the fix and decode run on the caller's dispatcher.
    withContext(Dispatchers.Main) { ThumbnailSetter(bitmap, viewModel)() }
}
