/*
 * Builds a BackupData snapshot of the garden database that holds only the requested sections. It
 * reads the installed app's version code first, then takes the first emission of each selected DAO
 * flow; unselected sections become empty lists. Seeds, perennials and notes lose their photo
 * paths. Failures when reading associations, plans, plots or placements are logged and turn into
 * empty lists, while failures on the first four sections propagate to the caller.
 */
package app.garden.ui

import android.os.Build
import android.util.Log
import com.zenvarel.hortuslogbook.BackupManager.BackupData
import android.content.pm.PackageManager
import kotlinx.coroutines.flow.first

/**
 * The sections are LogCategory values; the checks below read ACTIVITIES, SEEDS, PERENNIALS, NOTES,
 * ASSOCIATIONS, GARDEN_PLANS, GARDEN_PLOTS and PLANT_PLACEMENTS.
 */
private typealias BackupSection = LogCategory

/**
 * Uses the receiver's context and database. An empty set still yields a BackupData with the
 * version filled in and every list empty.
 */
internal suspend fun DatabaseHolder.collectBackupData(sections: Set<BackupSection>): BackupData {
    // PackageInfoFlags exists only from API 33, so older devices use the deprecated int-flag
    // overload.
    val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        context.packageManager.getPackageInfo(context.packageName, PackageManager.PackageInfoFlags.of(0))
    } else {
        @Suppress("DEPRECATION")
        context.packageManager.getPackageInfo(context.packageName, 0)
    }.let {
        // longVersionCode exists from API 28. toInt keeps only its lower 32 bits, which are the
        // plain versionCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            it.longVersionCode.toInt()
        } else {
            @Suppress("DEPRECATION")
            it.versionCode
        }
    }

    val activities = if (sections.contains(BackupSection.ACTIVITIES)) {
        // first() returns the current list and stops collecting, so this call does not wait for
        // later database updates.
        database.gardenActivityDao().getAllActivities().first()
    } else {
        emptyList()
    }

    val seeds = if (sections.contains(BackupSection.SEEDS)) {
        // The backup never carries a seed's photoPath. Perennial and note photoPaths are
        // nulled the same way below.
        database.seedDao().getAllSeeds().first().map { seed ->
            seed.copy(photoPath = null)
        }
    } else {
        emptyList()
    }

    val perennials = if (sections.contains(BackupSection.PERENNIALS)) {
        database.perennialDao().getAllPerennials().first().map { perennial ->
            perennial.copy(photoPath = null)
        }
    } else {
        emptyList()
    }

    val notes = if (sections.contains(BackupSection.NOTES)) {
        database.noteDao().getAllNotes().first().map { note ->
            note.copy(photoPath = null)
        }
    } else {
        emptyList()
    }

    // Activity-seed and activity-perennial links share the ASSOCIATIONS flag, but each has its own
    // catch, so one failing query still leaves the other's result.
    val activitySeedLinks = if (sections.contains(BackupSection.ASSOCIATIONS)) {
        try {
            database.activityPlantAssociationDao().getAllActivitySeedAssociations().first()
        } catch (exception: Exception) {
            Log.e("BackupManager", "Erreur lors de la récupération des associations activity-seed", exception)
            emptyList()
        }
    } else {
        emptyList()
    }

    val activityPerennialLinks = if (sections.contains(BackupSection.ASSOCIATIONS)) {
        try {
            database.activityPlantAssociationDao().getAllActivityPerennialAssociations().first()
        } catch (exception: Exception) {
            Log.e("BackupManager", "Erreur lors de la récupération des associations activity-perennial", exception)
            emptyList()
        }
    } else {
        emptyList()
    }

    // 🌱 Récupération des données du plan de jardin
    val gardenPlans = if (sections.contains(BackupSection.GARDEN_PLANS)) {
        // An exception here only empties gardenPlans. The backup continues with the remaining
        // sections.
        try {
            database.gardenPlanDao().getAllGardenPlans().first()
        } catch (exception: Exception) {
            Log.e("BackupManager", "Erreur lors de la récupération des plans de jardin", exception)
            emptyList()
        }
    } else {
        emptyList()
    }

    val gardenPlots = if (sections.contains(BackupSection.GARDEN_PLOTS)) {
        try {
            database.gardenPlotDao().getAllPlots().first()
        } catch (exception: Exception) {
            Log.e("BackupManager", "Erreur lors de la récupération des parcelles", exception)
            emptyList()
        }
    } else {
        emptyList()
    }

    val plantPlacements = if (sections.contains(BackupSection.PLANT_PLACEMENTS)) {
        try {
            database.plantPlacementDao().getAllPlacements().first()
        } catch (exception: Exception) {
            Log.e("BackupManager", "Erreur lors de la récupération des placements de plantes", exception)
            emptyList()
        }
    } else {
        emptyList()
    }

    // Section order here follows BackupData's parameters, and version is always the installed
    // app's code.
    return BackupData(
        version = versionCode,
        activities = activities,
        seeds = seeds,
        perennials = perennials,
        notes = notes,
        activitySeedAssociations = activitySeedLinks,
        activityPerennialAssociations = activityPerennialLinks,
        gardenPlans = gardenPlans,
        gardenPlots = gardenPlots,
        plantPlacements = plantPlacements
    )
}
