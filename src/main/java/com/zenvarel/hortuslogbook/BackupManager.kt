/*
 * Restores the garden database from a serialized snapshot. BackupData gathers the rows of every
 * table, along with a version and a creation timestamp. restoreFromJson takes a decoded BackupData
 * and hands each list to its DAO's insert in a fixed sequence, one row at a time.
 */
package com.zenvarel.hortuslogbook

import app.garden.ui.DatabaseHolder
import kotlinx.serialization.Serializable

class BackupManager {
    /**
     * The association, plan, plot and placement lists default to empty, so a decoded snapshot that
     * lacks those sections still restores the core tables.
     */
    @Serializable
    data class BackupData(
        val version: Int,
        val timestamp: Long = System.currentTimeMillis(),
        val activities: List<GardenActivity>,
        val seeds: List<Seed>,
        val perennials: List<Perennial>,
        val notes: List<Note>,
        val activitySeedAssociations: List<ActivitySeedAssociation> = emptyList(),
        val activityPerennialAssociations: List<ActivityPerennialAssociation> = emptyList(),
        val gardenPlans: List<GardenPlan> = emptyList(),
        val gardenPlots: List<GardenPlot> = emptyList(),
        val plantPlacements: List<PlantPlacement> = emptyList()
    ) {
        /** Every list in the order of the backup sections; timestamp is the creation time. */
        constructor(
            version: Int,
            activities: List<GardenActivity>,
            seeds: List<Seed>,
            perennials: List<Perennial>,
            notes: List<Note>,
            activitySeedAssociations: List<ActivitySeedAssociation>,
            activityPerennialAssociations: List<ActivityPerennialAssociation>,
            gardenPlans: List<GardenPlan>,
            gardenPlots: List<GardenPlot>,
            plantPlacements: List<PlantPlacement>
        ) : this(
            version, System.currentTimeMillis(), activities, seeds, perennials, notes, activitySeedAssociations,
            activityPerennialAssociations, gardenPlans, gardenPlots, plantPlacements
        )
    }

    companion object {
        /**
         * Inserts every row of the backup with its own id; plans and plots come before the
         * placements and activities that point at them, and the linked rows before the links.
         */
        suspend fun restoreFromJson(holder: DatabaseHolder, backupData: BackupData) {
            // Every insert below goes through this single database instance taken from the holder.
            val db = holder.database
            backupData.gardenPlans.forEach { db.gardenPlanDao().insert(it) }
            backupData.gardenPlots.forEach { db.gardenPlotDao().insert(it) }
            backupData.seeds.forEach { db.seedDao().insert(it) }
            backupData.perennials.forEach { db.perennialDao().insert(it) }
            // insertActivity uses ABORT, so an activity whose id is already in the table throws.
            // The exception leaves this function, and the notes, associations and placements after
            // it are not inserted.
            backupData.activities.forEach { db.gardenActivityDao().insertActivity(it) }
            backupData.notes.forEach { db.noteDao().insert(it) }
            backupData.activitySeedAssociations.forEach { db.activityPlantAssociationDao().insertSeedAssociation(it) }
            backupData.activityPerennialAssociations.forEach { db.activityPlantAssociationDao().insertPerennialAssociation(it) }
            // Placements go last, after the plans and plots inserted at the top.
            backupData.plantPlacements.forEach { db.plantPlacementDao().insert(it) }
        }
    }
}
