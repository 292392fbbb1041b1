/*
 * Returns one shared Room database, building it on the first call under a lock and opening it at
 * once so that migrations 1 through 21 run inside the try. If that fails, the existing file is
 * copied to a timestamped backup, the database is deleted, and a new one is built and cached
 * instead. Later calls return the cached instance without taking the lock.
 */
package app.garden.ui

import android.content.Context
import androidx.room.Room
import app.garden.ui.GardenIntegrityCallback as GardenDatabaseCallback

object GardenDatabaseProvider {
    fun getDatabase(context: Context): com.zenvarel.hortuslogbook.GardenDatabase {
        // Double-checked: the unlocked read serves the common case, and the second read inside
        // synchronized catches a database another thread built while this one waited, so two
        // builds don't both get stored.
        return com.zenvarel.hortuslogbook.GardenDatabase.instance ?: synchronized(this) {
            com.zenvarel.hortuslogbook.GardenDatabase.instance ?: try {
                val builder = Room
                    .databaseBuilder(
                        context.applicationContext,
                        com.zenvarel.hortuslogbook.GardenDatabase::class.java,
                        "garden_database",
                    ).addMigrations(
                        com.zenvarel.hortuslogbook.GardenDatabase.Companion.MIGRATION_1_2,
                        com.zenvarel.hortuslogbook.GardenDatabase.Companion.MIGRATION_2_3,
                        com.zenvarel.hortuslogbook.GardenDatabase.Companion.MIGRATION_3_4,
                        com.zenvarel.hortuslogbook.GardenDatabase.Companion.MIGRATION_4_5,
                        com.zenvarel.hortuslogbook.GardenDatabase.Companion.MIGRATION_5_6,
                        com.zenvarel.hortuslogbook.GardenDatabase.Companion.MIGRATION_6_7,
                        com.zenvarel.hortuslogbook.GardenDatabase.Companion.MIGRATION_7_8,
                        com.zenvarel.hortuslogbook.GardenDatabase.Companion.MIGRATION_8_9,
                        com.zenvarel.hortuslogbook.GardenDatabase.Companion.MIGRATION_9_10,
                        com.zenvarel.hortuslogbook.GardenDatabase.Companion.MIGRATION_10_11,
                        com.zenvarel.hortuslogbook.GardenDatabase.Companion.MIGRATION_11_12,
                        com.zenvarel.hortuslogbook.GardenDatabase.Companion.MIGRATION_12_13,
                        com.zenvarel.hortuslogbook.GardenDatabase.Companion.MIGRATION_13_14,
                        com.zenvarel.hortuslogbook.GardenDatabase.Companion.MIGRATION_14_15,
                        com.zenvarel.hortuslogbook.GardenDatabase.Companion.MIGRATION_15_16,
                        com.zenvarel.hortuslogbook.GardenDatabase.Companion.MIGRATION_16_17,
                        com.zenvarel.hortuslogbook.GardenDatabase.Companion.MIGRATION_17_18,
                        com.zenvarel.hortuslogbook.GardenDatabase.Companion.MIGRATION_18_19,
                        com.zenvarel.hortuslogbook.GardenDatabase.Companion.MIGRATION_19_20,
                        com.zenvarel.hortuslogbook.GardenDatabase.Companion.MIGRATION_20_21,
                    )

                // The integrity callback is attached only on this first builder.
                builder.addCallback(GardenDatabaseCallback())

                val database = builder.build()
                // Room opens lazily: opening here runs the migrations now, so a failing one is
                // caught below.
                database.openHelper.writableDatabase
                // Published only after opening succeeded, so a database whose migration threw is
                // never cached.
                com.zenvarel.hortuslogbook.GardenDatabase.instance = database
                database
            } catch (e: Exception) {
                android.util.Log.e("GardenDatabase", "Error opening database: ${e.message}")
                // If migration fails, recreate database by backing up and deleting old one
                android.util.Log.e("GardenDatabase", "Migration error: ${e.message}")
                // The millisecond timestamp keeps each backup name distinct, since copyTo refuses
                // by default to overwrite an existing file.
                val backupName = "garden_database_backup_${System.currentTimeMillis()}.db"
                try {
                    val oldDb = context.getDatabasePath("garden_database")
                    val backupFile = context.getDatabasePath(backupName)
                    if (oldDb.exists()) {
                        // If copyTo throws, the deleteDatabase call below is skipped because it
                        // shares this try, and the fresh database is then built over the old file.
                        oldDb.copyTo(backupFile)
                        android.util.Log.i("GardenDatabase", "Database backed up to $backupName")
                    }
                    context.deleteDatabase("garden_database")
                    android.util.Log.w("GardenDatabase", "Created new database after migration failure")
                } catch (backupError: Exception) {
                    // Backup and delete failures are only logged; the method still goes on to
                    // build a database.
                    android.util.Log.e("GardenDatabase", "Failed to backup database: ${backupError.message}")
                }
                // Create fresh database
                val database = Room
                    .databaseBuilder(
                        context.applicationContext,
                        com.zenvarel.hortuslogbook.GardenDatabase::class.java,
                        "garden_database",
                    ).build()
                // The replacement builder adds no migrations or callback and is not opened here,
                // so any error from it shows up on first use rather than in this catch.
                com.zenvarel.hortuslogbook.GardenDatabase.instance = database
                database
            }
        }
    }
}
