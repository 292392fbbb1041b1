/*
 * Declares the Room database over nine entity tables at schema version 21, with one abstract
 * accessor per DAO for a concrete subclass to fill in. Both static accessors hand the actual
 * opening off to GardenDatabaseProvider. The companion also holds twenty migration objects, one
 * for each single-version step from 1 to 21.
 */
package com.zenvarel.hortuslogbook

import android.content.Context
import androidx.room.Database
import androidx.room.RoomDatabase
import app.garden.ui.GardenDatabaseMigration
import app.garden.ui.GardenDatabaseProvider

/**
 * The last migration below goes from 20 to 21, matching this version number, so raising the
 * version means adding the next step to the chain.
 */
@Database(
    entities = [GardenActivity::class, Seed::class, Perennial::class, Note::class, ActivitySeedAssociation::class,
        ActivityPerennialAssociation::class, GardenPlan::class, GardenPlot::class, PlantPlacement::class],
    version = 21,
)
abstract class GardenDatabase : RoomDatabase() {
    abstract fun gardenActivityDao(): GardenActivityDao
    abstract fun seedDao(): SeedDao
    abstract fun perennialDao(): PerennialDao
    abstract fun noteDao(): NoteDao
    abstract fun activityPlantAssociationDao(): ActivityPlantAssociationDao
    abstract fun gardenPlanDao(): GardenPlanDao
    abstract fun gardenPlotDao(): GardenPlotDao
    abstract fun plantPlacementDao(): PlantPlacementDao

    companion object {
        /**
         * Volatile makes a write from one thread visible to reads on other threads without any
         * locking.
         */
        @Volatile
        var instance: GardenDatabase? = null

        fun getDatabase(context: Context): GardenDatabase = GardenDatabaseProvider.getDatabase(context)

        /**
         * This gives the same result as getDatabase, since both calls go through the provider, so
         * either name can be used.
         */
        fun getInstance(context: Context): GardenDatabase = GardenDatabaseProvider.getDatabase(context)

        // Schema migrations from each version to the next one
        val MIGRATION_1_2 = GardenDatabaseMigration(1, 2, 10)
        val MIGRATION_2_3 = GardenDatabaseMigration(2, 3, 12)
        val MIGRATION_3_4 = GardenDatabaseMigration(3, 4, 13)
        val MIGRATION_4_5 = GardenDatabaseMigration(4, 5, 14)
        val MIGRATION_5_6 = GardenDatabaseMigration(5, 6, 15)
        val MIGRATION_6_7 = GardenDatabaseMigration(6, 7, 16)
        val MIGRATION_7_8 = GardenDatabaseMigration(7, 8, 17)
        val MIGRATION_8_9 = GardenDatabaseMigration(8, 9, 18)
        val MIGRATION_9_10 = GardenDatabaseMigration(9, 10, 19)
        val MIGRATION_10_11 = GardenDatabaseMigration(10, 11, 0)
        val MIGRATION_11_12 = GardenDatabaseMigration(11, 12, 1)
        val MIGRATION_12_13 = GardenDatabaseMigration(12, 13, 2)
        val MIGRATION_13_14 = GardenDatabaseMigration(13, 14, 3)
        val MIGRATION_14_15 = GardenDatabaseMigration(14, 15, 4)
        val MIGRATION_15_16 = GardenDatabaseMigration(15, 16, 5)
        val MIGRATION_16_17 = GardenDatabaseMigration(16, 17, 6)
        val MIGRATION_17_18 = GardenDatabaseMigration(17, 18, 7)
        val MIGRATION_18_19 = GardenDatabaseMigration(18, 19, 8)
        val MIGRATION_19_20 = GardenDatabaseMigration(19, 20, 9)
        val MIGRATION_20_21 = GardenDatabaseMigration(20, 21, 11)
    }
}
