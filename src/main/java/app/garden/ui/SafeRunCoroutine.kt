package app.garden.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class  SafeRunCoroutine(
    private val repository: PhotoCaptureHelper,
    private val name: String
) {
    suspend fun run() {
        try {
            withContext(Dispatchers.IO) { loadBitmapCoroutine(repository, name) }
        } catch (e: Exception) {
            // Any exception from the IO load is caught here; ImageLoadErrorToastLambda then runs on the main
            // thread.
            withContext(Dispatchers.Main) { ImageLoadErrorToastLambda(repository)() }
        }
    }
}
