/*
 * Defines the Room row for the seeds table, also serializable with kotlinx.serialization; each
 * seed stores its growing periods as a list, plus optional variety, calendar-sync, photo and notes
 * fields whose SQL column defaults mirror the Kotlin ones.
 */
package com.zenvarel.hortuslogbook

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

@Entity(tableName = "seeds")
@Serializable
data class Seed(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,

    @ColumnInfo(defaultValue = "'undefined'")
    val name: String,
    @ColumnInfo(defaultValue = "NULL")
    val variety: String? = null,
    @ColumnInfo(name = "category_key", defaultValue = "'VEGETABLE'")
    val categoryKey: String,
    @ColumnInfo(defaultValue = "'[]'")
    val periods: List<SeedPeriod>,
    @ColumnInfo(name = "sync_to_calendar", defaultValue = "0")
    val syncToCalendar: Boolean = false,
    @ColumnInfo(name = "photo_path", defaultValue = "NULL")
    val photoPath: String? = null,
    @ColumnInfo(defaultValue = "NULL")
    val notes: String? = null
) {
    /**
     * These read-only aliases return the fields unchanged; seedId reads 0 on a seed built before
     * insert, because autoGenerate leaves key choice to the database.
     */
    val seedId get() = id
    val seedName get() = name
    val varietyName get() = variety
}
