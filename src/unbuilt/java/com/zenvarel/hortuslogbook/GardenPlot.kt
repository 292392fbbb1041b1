package com.zenvarel.hortuslogbook

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable
import app.domain.PlotSpec

/**
 * Garden plots within a garden plan
 * Planting areas with specific positions and geometric shapes
 */
@Entity(
    tableName = "garden_plots",
    foreignKeys = [
        ForeignKey(
            entity = GardenPlan::class,
            parentColumns = ["id"],
            childColumns = ["gardenPlanId"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index("gardenPlanId")]
)
/**
 * Every plot must reference an existing plan, and deleting that plan deletes its plots. An unknown
 * shapeKey stays stored as-is but reads back as RECTANGLE through shapeType.
 */
@Serializable
data class GardenPlot(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,

    val gardenPlanId: Int,      // Foreign key to garden plan
    val name: String,
    val shapeKey: String,         // plot shape id
    val xPosition: Float,       // X position
    val yPosition: Float,       // Y position
    val widthCm: Int,           // Plot width in centimeters
    val heightCm: Int,          // Plot height in centimeters
    val rotationDegrees: Float = 0f,

    val notes: String? = null,  // User notes about this plot
    val color: Int? = null      // Optional color
){
    // Shape matching shapeKey, rectangle when no shape matches
    val shapeType: PlotSpec
        get() = PlotSpec.entries.find { it.key == shapeKey } ?: PlotSpec.RECTANGLE

}
