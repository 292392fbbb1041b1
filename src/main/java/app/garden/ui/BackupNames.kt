/*
 * Gives more names to DatabaseHolder, GardenDatabase and its DAOs. Each name forwards to one
 * existing member and adds no logic. The backup functions hand the holder to BackupExportCoroutine
 * or ImportBackupLambda. importBackup wraps the lambda in coroutineScope, so the lambda runs in a
 * scope tied to the caller, and the call returns only after all of that scope's child coroutines
 * finish.
 */
package app.garden.ui

import android.net.Uri
import com.zenvarel.hortuslogbook.ActivityPlantAssociationDao
import com.zenvarel.hortuslogbook.GardenActivityDao
import com.zenvarel.hortuslogbook.GardenDatabase
import com.zenvarel.hortuslogbook.GardenPlanDao
import com.zenvarel.hortuslogbook.GardenPlotDao
import com.zenvarel.hortuslogbook.NoteDao
import com.zenvarel.hortuslogbook.PerennialDao
import com.zenvarel.hortuslogbook.PlantPlacementDao
import com.zenvarel.hortuslogbook.SeedDao
import kotlinx.serialization.json.Json

// Names the backup and count code gives to the database, its DAOs and DatabaseHolder.

typealias BackupRestorer = DatabaseHolder

/**
 * Only forwards to lazyCache, so every read returns whatever that property holds.
 */
internal val DatabaseHolder.json: Json get() = lazyCache

/** Empties every table (blocking: call it off the main thread). */
internal fun DatabaseHolder.clearAllData() = database.clearAllTables()

/** Writes a full backup to uri. */
internal suspend fun DatabaseHolder.readBackup(uri: Uri): Boolean = BackupExportCoroutine(this, uri).export()

/** Replaces every table by the backup read from uri. */
internal suspend fun DatabaseHolder.importBackup(uri: Uri): Boolean =
    kotlinx.coroutines.coroutineScope { ImportBackupLambda(this@importBackup, uri).invoke(this) }

/**
 * Some names lead to the same DAO: gardenDao and getGardenActivityDao both return
 * gardenActivityDao, while activityDao and getActivityPlantAssociationDao both return
 * activityPlantAssociationDao.
 */
internal fun GardenDatabase.gardenDao() = gardenActivityDao()
internal fun GardenDatabase.activityDao() = activityPlantAssociationDao()
internal fun GardenDatabase.getGardenActivityDao() = gardenActivityDao()
internal fun GardenDatabase.getSeedDao() = seedDao()
internal fun GardenDatabase.getPerennialDao() = perennialDao()
internal fun GardenDatabase.getNoteDao() = noteDao()
internal fun GardenDatabase.getGardenPlanDao() = gardenPlanDao()
internal fun GardenDatabase.getGardenPlotDao() = gardenPlotDao()
internal fun GardenDatabase.getPlantPlacementDao() = plantPlacementDao()
internal fun GardenDatabase.getActivityPlantAssociationDao() = activityPlantAssociationDao()

/**
 * getAllGardens, getAllActivities and observeAll all call observeAllActivities, so each returns
 * the same query over garden activities.
 */
internal fun GardenActivityDao.getAllGardens() = observeAllActivities()
internal fun GardenActivityDao.getAllActivities() = observeAllActivities()
internal fun GardenActivityDao.observeAll() = observeAllActivities()
internal fun SeedDao.getAllSeeds() = observeAll()
internal fun PerennialDao.getAllPerennials() = observeAll()
/**
 * Both note names call observeNotes.
 */
internal fun NoteDao.getAllNotes() = observeNotes()
internal fun NoteDao.observeAll() = observeNotes()
internal fun ActivityPlantAssociationDao.getAllActivitySeeds() = getAllActivitySeedAssociations()
internal fun ActivityPlantAssociationDao.getAllActivityPerennials() = getAllActivityPerennialAssociations()
internal fun GardenPlanDao.getAllGardenPlans() = observeAll()
internal fun GardenPlotDao.getAllGardenPlots() = observeAll()
internal fun GardenPlotDao.getAllPlots() = observeAll()
/**
 * Both placement names call getAll, even the one named observeAll.
 */
internal fun PlantPlacementDao.getAllPlacements() = getAll()
internal fun PlantPlacementDao.observeAll() = getAll()
