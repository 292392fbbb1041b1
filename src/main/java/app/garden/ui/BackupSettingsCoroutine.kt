/*
 * Writes a database backup to the given Uri, limited to the categories saved in the
 * backup_settings preferences when any valid ones exist and a full export otherwise, then shows
 * the outcome in a snackbar on the settings fragment. Both export paths run on the IO dispatcher
 * and return the success flag. Any exception becomes an error snackbar carrying its message.
 */
package app.garden.ui

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import com.zenvarel.hortuslogbook.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class  BackupSettingsCoroutine(
    private val fragment: SettingsFragment,
    private val uri: Uri
) {
    private var prefs: SharedPreferences? = null

    suspend fun run() {
        try {
            prefs = fragment.requireContext().getSharedPreferences("backup_settings", Context.MODE_PRIVATE)
            val stored = prefs?.getStringSet("selected_categories", null)
            val success = if (stored != null) {
                // Names that are not LogCategory constants are dropped, so a set holding only
                // unknown names becomes empty and takes the full-export branch.
                val categories = stored.mapNotNull { value ->
                    try {
                        LogCategory.valueOf(value)
                    } catch (e: IllegalArgumentException) {
                        null
                    }
                }.toSet()
                if (categories.isNotEmpty()) {
                    val db = DatabaseHolder(fragment.requireContext())
                    withContext(Dispatchers.IO) {
                        WriteBackupLambda(db, categories, uri).run()
                    }
                } else {
                    val db = DatabaseHolder(fragment.requireContext())
                    withContext(Dispatchers.IO) {
                        BackupExportCoroutine(db, uri).run()
                    }
                }
            } else {
                val db = DatabaseHolder(fragment.requireContext())
                withContext(Dispatchers.IO) {
                    BackupExportCoroutine(db, uri).run()
                }
            }
            // The selection is cleared after a finished attempt, successful or not, but stays when
            // an exception skips this line.
            prefs?.edit()?.remove("selected_categories")?.apply()
            val msg = if (success) {
                fragment.getString(R.string.database_backup_success)
            } else {
                fragment.getString(R.string.database_backup_error)
            }
            fragment.showSnackbar(msg)
        } catch (e: Exception) {
            val msg = fragment.getString(R.string.database_backup_error_with_message, e.localizedMessage)
            fragment.showSnackbar(msg)
        }
    }
}
