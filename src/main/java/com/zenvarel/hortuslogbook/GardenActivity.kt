package com.zenvarel.hortuslogbook

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * The composite (type_key, date) index serves the queries filtering by type and date range; plotId
 * and date serve plot and date lookups.
 */
@Serializable
@Entity(
    tableName = "garden_activities",
    indices = [Index(value = ["plotId"]), Index(value = ["date"]), Index(value = ["type_key", "date"])]
)
/**
 * An id of 0 marks an unsaved row, so Room assigns a new id on insert. The plot column keeps the
 * name plotId, which queries must use.
 */
data class GardenActivity(
    @PrimaryKey(autoGenerate = true)
    // Database column key.
    @ColumnInfo(name = "id")
    val id: Long = 0,
    // Database column key.
    @ColumnInfo(name = "type_key")
    val typeKey: String,
    // Database column key.
    @ColumnInfo(name = "date")
    val date: Long,
    // Database column key.
    @ColumnInfo(name = "description")
    val description: String,
    // Database column key.
    @ColumnInfo(name = "category_key")
    val categoryKey: String? = null,
    // Database column key.
    @ColumnInfo(name = "quantity")
    val quantity: Float? = null,
    // Database column key.
    @ColumnInfo(name = "plants_count")
    val plantsCount: Int? = null,
    // Database column key.
    @ColumnInfo(name = "plotId")
    val gardenPlotId: Long? = null,
    // Database column key.
    @ColumnInfo(name = "is_completed")
    val isCompleted: Boolean = false,
    // Database column key.
    @ColumnInfo(name = "completed_date")
    val completedDate: Long? = null,
    // Database column key.
    @ColumnInfo(name = "multiplication_method_key")
    val multiplicationMethodKey: String? = null
)
