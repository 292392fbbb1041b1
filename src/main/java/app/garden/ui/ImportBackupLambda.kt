/*
 * Reads a backup document from the given content URI, decodes it as BackupManager.BackupData with
 * the owner's json, and returns whether the restore succeeded.
 */
package app.garden.ui

import android.net.Uri
import com.zenvarel.hortuslogbook.BackupManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImportBackupLambda(@JvmField val owner: DatabaseHolder, @JvmField val uri: Uri) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        return try {
            // A null stream from the resolver yields false without reading.
            val inputStream = owner.context.contentResolver.openInputStream(this@ImportBackupLambda.uri) ?: return false
            inputStream.use { stream ->
                val backupDataStr = stream.bufferedReader().use { it.readText() }
                val backupData = owner.json.decodeFromString(BackupManager.BackupData.serializer(), backupDataStr)
                // The restore runs on the IO dispatcher, and its result becomes the import's
                // result.
                withContext(Dispatchers.IO, RestoreBackupLambda(owner, backupData))
            }
        } catch (e: Exception) {
            // Any exception from opening, reading, decoding or restoring is printed and reported
            // as false instead of thrown.
            e.printStackTrace()
            false
        }
    }
}
