package app.garden.ui

import com.zenvarel.hortuslogbook.BackupManager
import kotlinx.coroutines.CoroutineScope

/**
 * Clears the tables and refills them from the backup; the result is restoreBackup's.
 */
class RestoreBackupLambda(
    private val holder: DatabaseHolder,
    private val backupData: BackupManager.BackupData
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean = restoreBackup(holder, backupData)
}
