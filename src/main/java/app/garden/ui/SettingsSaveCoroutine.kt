/*
 * Runs a backup transfer on the IO dispatcher and returns to the caller's context to show a
 * snackbar. The snackbar reports success or failure, or the exception's message if anything
 * throws, including creating the DatabaseHolder.
 */
package app.garden.ui

import android.net.Uri
import android.util.Log
import com.zenvarel.hortuslogbook.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Exporta ou importa o backup em modo de I/O e mostra o resultado
suspend fun SettingsFragment.saveSettings(isExport: Boolean, uri: Uri) {
    try {
        val dbHolder = DatabaseHolder(requireContext())

        val success =
            withContext(Dispatchers.IO) {
                // isExport true calls readBackup, and false calls importBackup; both return the
                // success flag.
                if (isExport) {
                    dbHolder.readBackup(uri)
                } else {
                    dbHolder.importBackup(uri)
                }
            }

        val resourceId = if (success) R.string.sucess else R.string.error
        showSnackbar(getString(resourceId))
    } catch (e: Exception) {
        Log.e("SettingsFragment", getString(R.string.error_backup), e)
        // An exception is logged and also shown to the user, with its localized message filled
        // into the string.
        showSnackbar(getString(R.string.error_backup_failed, e.localizedMessage))
    }
}
