package com.zenvarel.hortuslogbook

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * Top-level garden plan representing a complete garden layout
 * Contains dimensional information and serves as the root for all plots
 */
@Entity(
    tableName = "garden_plans"
)
/**
 * id 0 lets Room assign the key on insert. Both timestamps default to the moment the instance is
 * built, so copies must set lastModifiedDate explicitly.
 */
@Serializable
data class GardenPlan(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,

    val name: String,
    @ColumnInfo(name = "width_cm")
    val widthCm: Int,           // Garden width in centimeters
    @ColumnInfo(name = "height_cm")
    val heightCm: Int,          // Garden height in centimeters
    @ColumnInfo(name = "grid_size_cm")
    val gridSizeCm: Int = 10,   // Grid spacing in centimeters

    @ColumnInfo(name = "is_default")
    val isDefault: Boolean = false,  // Primary garden layout
    @ColumnInfo(name = "created_date")
    val createdDate: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "last_modified_date")
    val lastModifiedDate: Long = System.currentTimeMillis()
)
