/*
 * Collects backup data on the IO dispatcher, encodes it to JSON and writes it to the given Uri;
 * any exception returns false.
 */
package app.garden.ui

import android.net.Uri
import com.zenvarel.hortuslogbook.BackupManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BackupExportCoroutine(
    val manager: DatabaseHolder,
    val uri: Uri
) {
    suspend fun run(): Boolean = export()

    suspend fun export(): Boolean {
        return try {
            // Only collection moves to IO; encoding and the write below run on the caller's
            // dispatcher.
            val data = withContext(Dispatchers.IO) { BackupDataCollector(manager).collect() }
            val jsonString = manager.lazyCache.encodeToString(BackupManager.BackupData.serializer(), data)

            try {
                // A failed permission grant is swallowed so the write still proceeds.
                manager.context.contentResolver.takePersistableUriPermission(
                    uri,
                    android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION or android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
            } catch (_: Exception) {}

            // True only when a stream opened; a null stream yields false.
            manager.context.contentResolver.openOutputStream(uri)?.use { stream ->
                stream.write(jsonString.toByteArray())
                stream.flush()
            } != null
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
