package app.garden.ui

import android.content.Intent
import android.net.Uri
import com.zenvarel.hortuslogbook.BackupManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Writes the backup sections in sections as JSON to uri. It returns false on any failure instead of throwing.
 */
class WriteBackupLambda(
    private val exporter: DatabaseHolder,
    private val sections: Set<LogCategory>,
    private val uri: Uri
) {
    suspend fun run(): Boolean = invoke()

    suspend fun invoke(): Boolean {
        val context = exporter.context

        return try {
            // Collecting the backup data runs on the IO dispatcher, off the calling thread.
            val backupData = withContext(Dispatchers.IO) {
                exporter.collectBackupData(sections)
            }
            val json = exporter.lazyCache.encodeToString(BackupManager.BackupData.serializer(), backupData)

            // Keep access to the Uri, then write the backup to it
            try {
                // A Uri that offers no persistable grant throws here. The error is ignored and the
                // write is still attempted.
                context.contentResolver.takePersistableUriPermission(
                    uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
            } catch (_: Exception) {
                /* ignore */
            }
            // If the resolver returns no stream, the result is false. toByteArray encodes the JSON
            // as UTF-8.
            context.contentResolver.openOutputStream(uri)?.use { stream ->
                stream.write(json.toByteArray())
                stream.flush()
                true
            } ?: false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
