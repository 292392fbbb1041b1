/*
 * Reads the plant placements of one garden plot whose planting date falls in a range, together
 * with that plot's width and height. It does this through a single prepared statement. It binds
 * the three arguments, resolves every column index once, then walks the rows and maps each into a
 * PlantPlacementWithPlotInfo. It returns the list in the query's order, and it closes the
 * statement in finally whatever happens.
 */
package app.garden.ui

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/** Lambda: placements of a garden plot planted within a date range, with the plot's size. */
class PlacementsByPlotQuery(
    private val plotId: Int,
    private val startDate: Long,
    private val endDate: Long,
) : (SQLiteConnection) -> List<PlantPlacementWithPlotInfo> {
    override operator fun invoke(_connection: SQLiteConnection): List<PlantPlacementWithPlotInfo> {
        val _result: List<PlantPlacementWithPlotInfo>
        // The plot's own size columns are renamed plot_width and plot_height because p.* already
        // brings the placement's width_cm and height_cm. BETWEEN includes both ends, so a planting
        // date equal to startDate or endDate is kept. DESC puts the latest planting first.
        val _sql: String = """
        SELECT p.*, plot.width_cm as plot_width, plot.height_cm as plot_height 
        FROM plant_placements p 
        JOIN garden_plots plot ON p.garden_plot_id = plot.id 
        WHERE p.garden_plot_id = ? 
        AND p.planting_date BETWEEN ? AND ?
        ORDER BY p.planting_date DESC
    """
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            // Bind indexes are 1-based and follow the placeholders in order: plot id, then start
            // date, then end date.
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, plotId.toLong())
            _argIndex = 2
            _stmt.bindLong(_argIndex, startDate)
            _argIndex = 3
            _stmt.bindLong(_argIndex, endDate)
            // Indexes are looked up by name before the loop. A column absent from the result makes
            // getColumnIndexOrThrow throw before any row is read.
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfGardenPlotId: Int = getColumnIndexOrThrow(_stmt, "garden_plot_id")
            val _columnIndexOfSeedId: Int = getColumnIndexOrThrow(_stmt, "seed_id")
            val _columnIndexOfPerennialId: Int = getColumnIndexOrThrow(_stmt, "perennial_id")
            val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
            val _columnIndexOfXPosition: Int = getColumnIndexOrThrow(_stmt, "x_position")
            val _columnIndexOfYPosition: Int = getColumnIndexOrThrow(_stmt, "y_position")
            val _columnIndexOfWidthCm: Int = getColumnIndexOrThrow(_stmt, "width_cm")
            val _columnIndexOfHeightCm: Int = getColumnIndexOrThrow(_stmt, "height_cm")
            val _columnIndexOfRotationDegrees: Int = getColumnIndexOrThrow(_stmt, "rotation_degrees")
            val _columnIndexOfPlantingDate: Int = getColumnIndexOrThrow(_stmt, "planting_date")
            val _columnIndexOfActivityId: Int = getColumnIndexOrThrow(_stmt, "activity_id")
            val _columnIndexOfCompleted: Int = getColumnIndexOrThrow(_stmt, "completed")
            val _columnIndexOfCompletedDate: Int = getColumnIndexOrThrow(_stmt, "completed_date")
            val _columnIndexOfShapeType: Int = getColumnIndexOrThrow(_stmt, "shape_type")
            val _columnIndexOfPathTexture: Int = getColumnIndexOrThrow(_stmt, "path_texture")
            val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
            val _columnIndexOfPlotWidth: Int = getColumnIndexOrThrow(_stmt, "plot_width")
            val _columnIndexOfPlotHeight: Int = getColumnIndexOrThrow(_stmt, "plot_height")
            // If no row matches, the loop never runs and an empty list is returned.
            val _result_1: MutableList<PlantPlacementWithPlotInfo> = mutableListOf()
            while (_stmt.step()) {
                val _item: PlantPlacementWithPlotInfo
                val _tmpId: Int
                // Integer columns come back as Long and are narrowed with toInt, which keeps only
                // the low 32 bits. For example, 4294967297 would become 1.
                _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                val _tmpGardenPlotId: Int
                _tmpGardenPlotId = _stmt.getLong(_columnIndexOfGardenPlotId).toInt()
                val _tmpSeedId: Int?
                if (_stmt.isNull(_columnIndexOfSeedId)) {
                    _tmpSeedId = null
                } else {
                    _tmpSeedId = _stmt.getLong(_columnIndexOfSeedId).toInt()
                }
                val _tmpPerennialId: Int?
                if (_stmt.isNull(_columnIndexOfPerennialId)) {
                    _tmpPerennialId = null
                } else {
                    _tmpPerennialId = _stmt.getLong(_columnIndexOfPerennialId).toInt()
                }
                val _tmpName: String
                _tmpName = _stmt.getText(_columnIndexOfName)
                val _tmpXPosition: Float
                // Positions and rotation are read as double and narrowed to Float, so very fine
                // fractions can round.
                _tmpXPosition = _stmt.getDouble(_columnIndexOfXPosition).toFloat()
                val _tmpYPosition: Float
                _tmpYPosition = _stmt.getDouble(_columnIndexOfYPosition).toFloat()
                val _tmpWidthCm: Int
                _tmpWidthCm = _stmt.getLong(_columnIndexOfWidthCm).toInt()
                val _tmpHeightCm: Int
                _tmpHeightCm = _stmt.getLong(_columnIndexOfHeightCm).toInt()
                val _tmpRotationDegrees: Float
                _tmpRotationDegrees = _stmt.getDouble(_columnIndexOfRotationDegrees).toFloat()
                val _tmpPlantingDate: Long?
                if (_stmt.isNull(_columnIndexOfPlantingDate)) {
                    _tmpPlantingDate = null
                } else {
                    _tmpPlantingDate = _stmt.getLong(_columnIndexOfPlantingDate)
                }
                val _tmpActivityId: Long?
                if (_stmt.isNull(_columnIndexOfActivityId)) {
                    _tmpActivityId = null
                } else {
                    _tmpActivityId = _stmt.getLong(_columnIndexOfActivityId)
                }
                val _tmpCompleted: Boolean
                val _tmp: Int
                _tmp = _stmt.getLong(_columnIndexOfCompleted).toInt()
                // Any nonzero stored value counts as completed. For example, 1 maps to true and 0
                // maps to false.
                _tmpCompleted = _tmp != 0
                val _tmpCompletedDate: Long?
                if (_stmt.isNull(_columnIndexOfCompletedDate)) {
                    _tmpCompletedDate = null
                } else {
                    _tmpCompletedDate = _stmt.getLong(_columnIndexOfCompletedDate)
                }
                val _tmpShapeType: String
                _tmpShapeType = _stmt.getText(_columnIndexOfShapeType)
                val _tmpPathTexture: String?
                if (_stmt.isNull(_columnIndexOfPathTexture)) {
                    _tmpPathTexture = null
                } else {
                    _tmpPathTexture = _stmt.getText(_columnIndexOfPathTexture)
                }
                val _tmpColor: Int?
                if (_stmt.isNull(_columnIndexOfColor)) {
                    _tmpColor = null
                } else {
                    _tmpColor = _stmt.getLong(_columnIndexOfColor).toInt()
                }
                val _tmpPlotWidthCm: Int
                _tmpPlotWidthCm = _stmt.getLong(_columnIndexOfPlotWidth).toInt()
                val _tmpPlotHeightCm: Int
                _tmpPlotHeightCm = _stmt.getLong(_columnIndexOfPlotHeight).toInt()
                _item = PlantPlacementWithPlotInfo(
                    id = _tmpId,
                    gardenPlotId = _tmpGardenPlotId,
                    seedId = _tmpSeedId,
                    perennialId = _tmpPerennialId,
                    name = _tmpName,
                    xPosition = _tmpXPosition,
                    yPosition = _tmpYPosition,
                    widthCm = _tmpWidthCm,
                    heightCm = _tmpHeightCm,
                    rotationDegrees = _tmpRotationDegrees,
                    plantingDate = _tmpPlantingDate,
                    activityId = _tmpActivityId,
                    completed = _tmpCompleted,
                    completedDate = _tmpCompletedDate,
                    shapeType = _tmpShapeType,
                    pathTexture = _tmpPathTexture,
                    color = _tmpColor,
                    plotWidth = _tmpPlotWidthCm,
                    plotHeight = _tmpPlotHeightCm,
                )
                _result_1.add(_item)
            }
            _result = _result_1
        } finally {
            _stmt.close()
        }
        return _result
    }
}
