package com.zenvarel.hortuslogbook

import androidx.room.ColumnInfo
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
            childColumns = ["garden_plan_id"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index("garden_plan_id")]
)
/**
 * Every plot must reference an existing plan, and deleting that plan deletes its plots. An unknown
 * shapeKey stays stored as-is but reads back as RECTANGLE through shapeType.
 */
@Serializable
data class GardenPlot(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,

    @ColumnInfo(name = "garden_plan_id")
    val gardenPlanId: Int,      // Foreign key to garden plan
    val name: String,
    @ColumnInfo(name = "shape_key")
    val shapeKey: String,         // plot shape id
    @ColumnInfo(name = "x_position")
    val xPosition: Float,       // X position
    @ColumnInfo(name = "y_position")
    val yPosition: Float,       // Y position
    @ColumnInfo(name = "width_cm")
    val widthCm: Int,           // Plot width in centimeters
    @ColumnInfo(name = "height_cm")
    val heightCm: Int,          // Plot height in centimeters
    @ColumnInfo(name = "rotation_degrees")
    val rotationDegrees: Float = 0f,

    val notes: String? = null,  // User notes about this plot
    val color: Int? = null      // Optional color
){
    // Shape matching shapeKey, rectangle when no shape matches
    val shapeType: PlotSpec
        get() = PlotSpec.entries.find { it.key == shapeKey } ?: PlotSpec.RECTANGLE

}
