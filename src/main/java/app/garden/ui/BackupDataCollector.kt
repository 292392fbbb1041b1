/*
 * Builds a one-off snapshot of the app's database tables as a single BackupData, tagged with the
 * installed app's version code. Each DAO flow is read once with first(), so the result holds the
 * table contents at that moment rather than a live stream. Seeds, perennials and notes are copied
 * with photoPath set to null. The five later reads fall back to an empty list on any exception,
 * while a failure reading gardens, seeds, perennials or notes propagates to the caller.
 */
package app.garden.ui

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import com.zenvarel.hortuslogbook.BackupManager
import com.zenvarel.hortuslogbook.Note
import com.zenvarel.hortuslogbook.Perennial
import com.zenvarel.hortuslogbook.Seed
import kotlinx.coroutines.flow.first

class BackupDataCollector(private val backupManager: DatabaseHolder) {
    /**
     * Suspends because first() waits for each flow's first emission, so this must run inside a
     * coroutine.
     */
    suspend fun collect(): BackupManager.BackupData {
        val db = backupManager.database
        // From API 33 the PackageInfoFlags overload is used and older releases use the int
        // overload; 0 asks for no extra package data in both.
        val packageInfo: PackageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            backupManager.context.packageManager.getPackageInfo(backupManager.context.packageName, PackageManager.PackageInfoFlags.of(0))
        } else {
            @Suppress("DEPRECATION")
            backupManager.context.packageManager.getPackageInfo(backupManager.context.packageName, 0)
        }
        val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // toInt() keeps only the low 32 bits of longVersionCode, dropping any major version
            // held in the upper half.
            packageInfo.longVersionCode.toInt()
        } else {
            @Suppress("DEPRECATION")
            packageInfo.versionCode
        }

        val gardens = db.gardenDao().getAllGardens().first()
        // Each entity is copied with the given default mask before it is stored in the backup
        val seeds = db.seedDao().getAllSeeds().first().map { it.copy(photoPath = null) }
        val perennials = db.perennialDao().getAllPerennials().first().map { it.copy(photoPath = null) }
        val notes = db.noteDao().getAllNotes().first().map { it.copy(photoPath = null) }

        // Each association and plan read is guarded separately, so one failing table is logged and
        // stored as an empty list while the backup still completes.
        val activitySeeds = try {
            db.activityDao().getAllActivitySeeds().first()
        } catch (e: Exception) {
            Log.e("BackupManager", "Erreur lors de la récupération des associations activity-seed", e)
            emptyList()
        }
        val activityPerennials = try {
            db.activityDao().getAllActivityPerennials().first()
        } catch (e: Exception) {
            Log.e("BackupManager", "Erreur lors de la récupération des associations activity-perennial", e)
            emptyList()
        }
        val gardenPlans = try {
            db.gardenPlanDao().getAllGardenPlans().first()
        } catch (e: Exception) {
            Log.e("BackupManager", "Erreur lors de la récupération des plans de jardin", e)
            emptyList()
        }
        val gardenPlots = try {
            db.gardenPlotDao().getAllGardenPlots().first()
        } catch (e: Exception) {
            Log.e("BackupManager", "Erreur lors de la récupération des parcelles", e)
            emptyList()
        }
        val placements = try {
            db.plantPlacementDao().getAllPlacements().first()
        } catch (e: Exception) {
            Log.e("BackupManager", "Erreur lors de la récupération des placements de plantes", e)
            emptyList()
        }

        // Arguments are positional, so their order must match the BackupData constructor's
        // parameter order.
        return BackupManager.BackupData(
            versionCode,
            gardens,
            seeds,
            perennials,
            notes,
            activitySeeds,
            activityPerennials,
            gardenPlans,
            gardenPlots,
            placements
        )
    }
}
