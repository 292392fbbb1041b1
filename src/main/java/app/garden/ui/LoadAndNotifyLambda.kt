/*
 * Runs loadBitmapCoroutine on the IO dispatcher. If it throws any Exception, it switches to Main
 * and runs ImageLoadErrorToastLambda.
 */
package app.garden.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadAndNotifyLambda(
    private val viewModel: PhotoCaptureHelper,
    private val message: String
) {
    suspend operator fun invoke() {
        try {
            withContext(Dispatchers.IO) { loadBitmapCoroutine(viewModel, message) }
        } catch (e: Exception) {
            // The switch to Main is needed because the error path changes views and shows a toast.
            withContext(Dispatchers.Main) { ImageLoadErrorToastLambda(viewModel).invoke() }
        }
    }
}
