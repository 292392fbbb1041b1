/*
 * Restores a backup from a content URI. It reads the whole stream as text, decodes it as
 * BackupData JSON and hands the data to RestoreBackupLambda on the IO dispatcher, returning that
 * lambda's result.
 */
package app.garden.ui

import android.net.Uri
import com.zenvarel.hortuslogbook.BackupManager.BackupData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BackupReaderLambda(
    private val restorer: BackupRestorer,
    private val uri: Uri
) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean {
        return try {
            // A null stream gives false, and so does any exception, including malformed JSON; the
            // exception is printed first.
            restorer.context.contentResolver.openInputStream(uri)?.use { inputStream ->
                val text = inputStream.bufferedReader().use { it.readText() }
                val data = restorer.json.decodeFromString(BackupData.serializer(), text)
                withContext(Dispatchers.IO, RestoreBackupLambda(restorer, data))
            } ?: false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

}
