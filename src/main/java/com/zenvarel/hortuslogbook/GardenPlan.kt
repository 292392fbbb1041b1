package com.zenvarel.hortuslogbook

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
    val widthCm: Int,           // Garden width in centimeters
    val heightCm: Int,          // Garden height in centimeters
    val gridSizeCm: Int = 10,   // Grid spacing in centimeters

    val isDefault: Boolean = false,  // Primary garden layout
    val createdDate: Long = System.currentTimeMillis(),
    val lastModifiedDate: Long = System.currentTimeMillis()
)
