/*
 * Models one perennial as a row of the perennials table that kotlinx can also serialize, with all
 * its dated periods held in one column. The column defaults fill rows written by SQL that leaves
 * those columns out, for example an empty array for periods and false for calendar sync.
 */
package com.zenvarel.hortuslogbook

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * An id of 0 lets Room assign the key on insert; the column is named id.
 */
@Serializable
@Entity(tableName = "perennials")
data class Perennial(
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,

    val name: String,

    @ColumnInfo(defaultValue = "NULL")
    val variety: String? = null,

    @ColumnInfo(name = "type_key")
    val typeKey: String,

    @ColumnInfo(defaultValue = "'[]'")
    val periods: List<PerennialPeriod> = emptyList(),

    @ColumnInfo(name = "multiplication_method", defaultValue = "NULL")
    val multiplicationMethod: String? = null,

    @ColumnInfo(name = "sync_to_calendar", defaultValue = "0")
    val syncToCalendar: Boolean = false,

    @ColumnInfo(name = "photo_path", defaultValue = "NULL")
    val photoPath: String? = null,

    @ColumnInfo(defaultValue = "NULL")
    val notes: String? = null
) {
    /**
     * These aliases have no backing field, so they add no column and nothing to the serialized
     * form.
     */
    val recordId get() = id
    val commonName get() = name
}
