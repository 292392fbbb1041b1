package com.zenvarel.hortuslogbook

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

@Serializable
@Entity(
    tableName = "activities"
)
/**
 * An id of 0 marks an unsaved row, so Room assigns a new id on insert. The plot column is
 * garden_plot_id.
 */
data class GardenActivity(
    @PrimaryKey(autoGenerate = true)
    // Database column key.
    @ColumnInfo(name = "id")
    val id: Long = 0,
    // Database column key.
    @ColumnInfo(name = "type")
    val typeKey: String,
    // Database column key.
    @ColumnInfo(name = "date")
    val date: Long,
    // Database column key.
    @ColumnInfo(name = "description")
    val description: String,
    // Database column key.
    @ColumnInfo(name = "category")
    val categoryKey: String? = null,
    // Database column key.
    @ColumnInfo(name = "quantity")
    val quantity: Float? = null,
    // Database column key.
    @ColumnInfo(name = "plants_count")
    val plantsCount: Int? = null,
    // Database column key.
    @ColumnInfo(name = "garden_plot_id")
    val gardenPlotId: Long? = null,
    // Database column key.
    @ColumnInfo(name = "is_completed")
    val isCompleted: Boolean = false,
    // Database column key.
    @ColumnInfo(name = "completed_date")
    val completedDate: Long? = null,
    // Database column key.
    @ColumnInfo(name = "multiplication_method")
    val multiplicationMethodKey: String? = null
)
