package app.garden.ui

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import com.zenvarel.hortuslogbook.PlantPlacement

/**
 * Placements for one id: kind 6 by seed, 7 by garden plot, any other kind by perennial.
 */
class GardenQuery(
    private val id: Int,
    private val kind: Int,
) : (SQLiteConnection) -> List<PlantPlacement> {
    override fun invoke(connection: SQLiteConnection): List<PlantPlacement> {
        val column = when (kind) {
            6 -> "seed_id"
            7 -> "garden_plot_id"
            else -> "perennial_id"
        }
        val stmt = connection.prepare("SELECT * FROM plant_placements WHERE $column = ?")
        try {
            stmt.bindLong(1, id.toLong())
            val idIdx = getColumnIndexOrThrow(stmt, "id")
            val gardenPlotIdIdx = getColumnIndexOrThrow(stmt, "garden_plot_id")
            val seedIdIdx = getColumnIndexOrThrow(stmt, "seed_id")
            val perennialIdIdx = getColumnIndexOrThrow(stmt, "perennial_id")
            val nameIdx = getColumnIndexOrThrow(stmt, "name")
            val xIdx = getColumnIndexOrThrow(stmt, "x_position")
            val yIdx = getColumnIndexOrThrow(stmt, "y_position")
            val widthIdx = getColumnIndexOrThrow(stmt, "width_cm")
            val heightIdx = getColumnIndexOrThrow(stmt, "height_cm")
            val rotationIdx = getColumnIndexOrThrow(stmt, "rotation_degrees")
            val plantingDateIdx = getColumnIndexOrThrow(stmt, "planting_date")
            val activityIdIdx = getColumnIndexOrThrow(stmt, "activity_id")
            val completedIdx = getColumnIndexOrThrow(stmt, "completed")
            val completedDateIdx = getColumnIndexOrThrow(stmt, "completed_date")
            val shapeTypeIdx = getColumnIndexOrThrow(stmt, "shape_type")
            val pathTextureIdx = getColumnIndexOrThrow(stmt, "path_texture")
            val colorIdx = getColumnIndexOrThrow(stmt, "color")
            val result = mutableListOf<PlantPlacement>()
            while (stmt.step()) {
                result.add(PlantPlacement(
                    id = stmt.getLong(idIdx).toInt(),
                    gardenPlotId = stmt.getLong(gardenPlotIdIdx).toInt(),
                    seedId = if (stmt.isNull(seedIdIdx)) null else stmt.getLong(seedIdIdx).toInt(),
                    perennialId = if (stmt.isNull(perennialIdIdx)) null else stmt.getLong(perennialIdIdx).toInt(),
                    name = stmt.getText(nameIdx),
                    xPosition = stmt.getDouble(xIdx).toFloat(),
                    yPosition = stmt.getDouble(yIdx).toFloat(),
                    widthCm = stmt.getLong(widthIdx).toInt(),
                    heightCm = stmt.getLong(heightIdx).toInt(),
                    rotationDegrees = stmt.getDouble(rotationIdx).toFloat(),
                    plantingDate = if (stmt.isNull(plantingDateIdx)) null else stmt.getLong(plantingDateIdx),
                    activityId = if (stmt.isNull(activityIdIdx)) null else stmt.getLong(activityIdIdx),
                    completed = stmt.getLong(completedIdx).toInt() != 0,
                    completedDate = if (stmt.isNull(completedDateIdx)) null else stmt.getLong(completedDateIdx),
                    shapeType = stmt.getText(shapeTypeIdx),
                    pathTexture = if (stmt.isNull(pathTextureIdx)) null else stmt.getText(pathTextureIdx),
                    color = if (stmt.isNull(colorIdx)) null else stmt.getLong(colorIdx).toInt(),
                ))
            }
            return result
        } finally {
            stmt.close()
        }
    }
}
