/*
 * Flat value that joins one plant placement with its plot's width and height. The placement
 * carries position, size, rotation, dates, completion, shape, texture and color, plus the seed or
 * perennial it refers to.
 */
package app.garden.ui

data class PlantPlacementWithPlotInfo(
    val id: Int,
    val gardenPlotId: Int,
    val seedId: Int?,
    val perennialId: Int?,
    val name: String,
    val xPosition: Float,
    val yPosition: Float,
    val widthCm: Int,
    val heightCm: Int,
    val rotationDegrees: Float,
    val plantingDate: Long?,
    val activityId: Long?,
    val completed: Boolean,
    val completedDate: Long?,
    val shapeType: String,
    val pathTexture: String?,
    val color: Int?,
    val plotWidth: Int,
    val plotHeight: Int
)
