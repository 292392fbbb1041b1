/*
 * Copies the uri's content into the file, fixes rotation at the path, decodes it and sets the
 * bitmap on the main dispatcher.
 */
package app.garden.ui

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun importUri(host:PhotoCaptureHelper,uri:Uri,path:String?,file:File){
val context=host.host as Context
// A null input stream skips the copy, leaving the file as it was.
context.contentResolver.openInputStream(uri)?.use{input->FileOutputStream(file).use(input::copyTo)}
PhotoCaptureHelper.fixImageRotation(host,path!!)
val bitmap=BitmapFactory.decodeFile(path)
withContext(Dispatchers.Main,SetImageSuspend(bitmap,host,path))
}
