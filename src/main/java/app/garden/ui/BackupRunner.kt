/*
 * Clears all database data, then restores the backup; returns true when both steps finish, or
 * false after printing any exception thrown.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.BackupManager
import kotlinx.coroutines.coroutineScope

internal suspend fun restoreBackup(database: DatabaseHolder, backupData: BackupManager.BackupData) = try {
    coroutineScope {
        database.clearAllData()
        BackupManager.restoreFromJson(database, backupData)
    }
    true
} catch (e: Exception) {
    e.printStackTrace()
    false
}
