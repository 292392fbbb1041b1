package com.zenvarel.hortuslogbook

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * An id of 0 lets Room assign the key on insert. Neither seedId nor perennialId is required, so a
 * placement may reference one, both or none.
 */
@Entity(tableName = "plant_placements")
@Serializable
data class PlantPlacement(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val gardenPlotId: Int,
    val seedId: Int? = null,
    val perennialId: Int? = null,
    val name: String,
    val xPosition: Float,
    val yPosition: Float,
    val widthCm: Int,
    val heightCm: Int,
    val rotationDegrees: Float = 0f,
    val plantingDate: Long? = null,
    val activityId: Long? = null,
    val completed: Boolean = false,
    val completedDate: Long? = null,
    // The shape used when drawing the item, "CIRCLE" by default.
    val shapeType: String = "CIRCLE",
    // Name of the texture used for path areas
    val pathTexture: String? = null,
    // Custom color, if one is set
    val color: Int? = null
)
