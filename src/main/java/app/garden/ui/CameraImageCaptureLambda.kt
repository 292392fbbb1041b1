package app.garden.ui

import android.content.Context
import android.net.Uri
import android.os.Environment
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Copies the picked gallery image into a new temporary file on the IO dispatcher;
 * on any failure shows the error toast on the main dispatcher.
 */
internal suspend fun PhotoCaptureHelper.captureFromGallery(uri: Uri) {
    try {
        val context = host as Context
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        // Null when external storage is unavailable; createTempFile then uses the default temp
        // directory.
        val storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // createTempFile's random suffix keeps same-second picks distinct.
        val photoFile = File.createTempFile("GALLERY_${timeStamp}_", ".jpg", storageDir)
        val cameraTempPath = photoFile.absolutePath
        withContext(Dispatchers.IO) {
            importUri(this@captureFromGallery, uri, cameraTempPath, photoFile)
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            showHiddenToast()
        }
    }

}
