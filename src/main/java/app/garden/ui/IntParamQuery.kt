package app.garden.ui

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import com.zenvarel.hortuslogbook.GardenPlot

/**
 * Garden plots for one id: kind 4 returns the plots of a plan (by name), any other kind the plot
 * with that id or null.
 */
class IntParamQuery(
    private val id: Int,
    private val kind: Int,
) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? {
        val stmt = connection.prepare(
            if (kind == 4) "SELECT * FROM garden_plots WHERE garden_plan_id = ? ORDER BY name"
            else "SELECT * FROM garden_plots WHERE id = ?"
        )
        try {
            stmt.bindLong(1, id.toLong())
            val idIdx = getColumnIndexOrThrow(stmt, "id")
            val gardenPlanIdIdx = getColumnIndexOrThrow(stmt, "garden_plan_id")
            val nameIdx = getColumnIndexOrThrow(stmt, "name")
            val shapeKeyIdx = getColumnIndexOrThrow(stmt, "shape_key")
            val xIdx = getColumnIndexOrThrow(stmt, "x_position")
            val yIdx = getColumnIndexOrThrow(stmt, "y_position")
            val widthIdx = getColumnIndexOrThrow(stmt, "width_cm")
            val heightIdx = getColumnIndexOrThrow(stmt, "height_cm")
            val rotationIdx = getColumnIndexOrThrow(stmt, "rotation_degrees")
            val notesIdx = getColumnIndexOrThrow(stmt, "notes")
            val colorIdx = getColumnIndexOrThrow(stmt, "color")
            val result = mutableListOf<GardenPlot>()
            while (stmt.step()) {
                result.add(GardenPlot(
                    id = stmt.getLong(idIdx).toInt(),
                    gardenPlanId = stmt.getLong(gardenPlanIdIdx).toInt(),
                    name = stmt.getText(nameIdx),
                    shapeKey = stmt.getText(shapeKeyIdx),
                    xPosition = stmt.getDouble(xIdx).toFloat(),
                    yPosition = stmt.getDouble(yIdx).toFloat(),
                    widthCm = stmt.getLong(widthIdx).toInt(),
                    heightCm = stmt.getLong(heightIdx).toInt(),
                    rotationDegrees = stmt.getDouble(rotationIdx).toFloat(),
                    notes = if (stmt.isNull(notesIdx)) null else stmt.getText(notesIdx),
                    color = if (stmt.isNull(colorIdx)) null else stmt.getLong(colorIdx).toInt(),
                ))
            }
            return if (kind == 4) result else result.firstOrNull()
        } finally {
            stmt.close()
        }
    }
}
