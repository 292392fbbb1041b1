/*
 * Room entity for one item placed on a garden plot, holding its position, size, rotation, drawing
 * shape, planting date and completion state. Each row belongs to a GardenPlot through
 * garden_plot_id. The same class is also Serializable, so a stored row can be serialized as is.
 */
package com.zenvarel.hortuslogbook

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * Deleting a GardenPlot cascades to all its placements. The index on garden_plot_id backs that
 * foreign key and the lookups by plot.
 */
@Entity(
    tableName = "plant_placements",
    foreignKeys = [ForeignKey(entity = GardenPlot::class, parentColumns = ["id"], childColumns = ["garden_plot_id"], onDelete = ForeignKey.CASCADE)],
    indices = [Index("garden_plot_id")]
)
@Serializable
data class PlantPlacement(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo(name = "garden_plot_id")
    val gardenPlotId: Int,
    @ColumnInfo(name = "seed_id")
    val seedId: Int? = null,
    @ColumnInfo(name = "perennial_id")
    val perennialId: Int? = null,
    val name: String,
    @ColumnInfo(name = "x_position")
    val xPosition: Float,
    @ColumnInfo(name = "y_position")
    val yPosition: Float,
    @ColumnInfo(name = "width_cm")
    val widthCm: Int,
    @ColumnInfo(name = "height_cm")
    val heightCm: Int,
    @ColumnInfo(name = "rotation_degrees")
    val rotationDegrees: Float = 0f,
    @ColumnInfo(name = "planting_date")
    val plantingDate: Long? = null,
    @ColumnInfo(name = "activity_id")
    val activityId: Long? = null,
    val completed: Boolean = false,
    @ColumnInfo(name = "completed_date")
    val completedDate: Long? = null,
    // The shape used when drawing the item, "CIRCLE" by default.
    @ColumnInfo(name = "shape_type")
    val shapeType: String = "CIRCLE",
    // Name of the texture used for path areas
    @ColumnInfo(name = "path_texture")
    val pathTexture: String? = null,
    // Custom color, if one is set
    val color: Int? = null
) {
    /**
     * Read-only alias of id. It is 0 for an unsaved placement, so that autoGenerate lets Room
     * assign the real key on insert.
     */
    val placementId get() = id
}
