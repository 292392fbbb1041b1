/*
 * Runs one database step on the SQLiteConnection given to invoke, chosen by kind. Kinds 0 and 1
 * insert one activity-to-seed or activity-to-perennial link, and kind 2 inserts a list of notes,
 * each through its DAO's insert adapter; the private extension properties give those adapters the
 * names the branches use. Any other kind reads the placements of a seed or a perennial together
 * with the width and height of their plot. For inserts, first is the DAO and second the entity;
 * for the query, first is the seed id and second the perennial id.
 */
package app.garden.ui

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.zenvarel.hortuslogbook.ActivityPerennialAssociation
import com.zenvarel.hortuslogbook.ActivitySeedAssociation
import com.zenvarel.hortuslogbook.Note

// The insert adapters under the names the branches below use.
private val NoteDaoImpl.__insertAdapterOfNote get() = insertionAdapter

/**
 * Both association inserts take their adapter from the same DAO: kind 0 uses __itemAdapter and
 * kind 1 uses __itemAdapter_1, so each adapter must stay paired with its entity type.
 */
private val ActivityAssociationDaoImpl.__insertAdapterOfActivitySeedAssociation get() = __itemAdapter

private val ActivityAssociationDaoImpl.__insertAdapterOfActivityPerennialAssociation get() = __itemAdapter_1

/**
 * The Room kinds of MultiLambda, moved here so that the data layer builds without the screens.
 * For each kind, first and second must have the types that branch casts to, or it throws
 * ClassCastException.
 */
@Suppress("UNCHECKED_CAST")
class DaoLambda(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
) : (Any?) -> Any? {
    /**
     * Every kind casts p1 to SQLiteConnection, so any other argument throws ClassCastException
     * before any work is done.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            (first as ActivityAssociationDaoImpl).`__insertAdapterOfActivitySeedAssociation`.insert(p1 as SQLiteConnection, second as ActivitySeedAssociation)
            // Insert branches yield Unit, so a caller gets no row id back from them.
            Unit
        }
        1 -> {
            (first as ActivityAssociationDaoImpl).`__insertAdapterOfActivityPerennialAssociation`.insert(p1 as SQLiteConnection, second as ActivityPerennialAssociation)
            Unit
        }
        2 -> {
            (first as NoteDaoImpl).`__insertAdapterOfNote`.insert(p1 as SQLiteConnection, second as List<Note>)
            Unit
        }
        else -> {
            // Rows come back newest planting_date first; in SQLite a descending order puts rows
            // with a NULL planting_date last.
            val _result = mutableListOf<PlantPlacementWithPlotInfo>()
            // A row matches when its seed_id equals the first id or its perennial_id equals the
            // second. A NULL parameter never compares equal, so a null seed id with perennial id 5
            // returns only the placements of perennial 5.
            val _stmt: SQLiteStatement = (p1 as SQLiteConnection).prepare("\n        SELECT p.*, plot.width_cm as plot_width, plot.height_cm as plot_height \n        FROM plant_placements p \n        JOIN garden_plots plot ON p.garden_plot_id = plot.id \n        WHERE p.seed_id = ? OR p.perennial_id = ?\n        ORDER BY p.planting_date DESC\n    ")
            try {
                var _argIndex = 1
                // first must be a boxed Int or null here; a Long throws ClassCastException at this
                // cast.
                val seedId = first as kotlin.Int?
                if (seedId == null) {
                    _stmt.bindNull(_argIndex)
                } else {
                    _stmt.bindLong(_argIndex, seedId.toLong())
                }
                _argIndex = 2
                val perennialId = second as kotlin.Int?
                if (perennialId == null) {
                    _stmt.bindNull(_argIndex)
                } else {
                    _stmt.bindLong(_argIndex, perennialId.toLong())
                }
                // Each column index is looked up once by name before stepping.
                // getColumnIndexOrThrow throws if a name is absent; plot_width and plot_height
                // exist only through the aliases in the SELECT.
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
                while (_stmt.step()) {
                    val _tmpId: Int
                    _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                    val _tmpGardenPlotId: Int
                    _tmpGardenPlotId = _stmt.getLong(_columnIndexOfGardenPlotId).toInt()
                    val _tmpSeedId: kotlin.Int?
                    if (_stmt.isNull(_columnIndexOfSeedId)) {
                        _tmpSeedId = null
                    } else {
                        _tmpSeedId = _stmt.getLong(_columnIndexOfSeedId).toInt()
                    }
                    val _tmpPerennialId: kotlin.Int?
                    if (_stmt.isNull(_columnIndexOfPerennialId)) {
                        _tmpPerennialId = null
                    } else {
                        _tmpPerennialId = _stmt.getLong(_columnIndexOfPerennialId).toInt()
                    }
                    val _tmpName: kotlin.String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpXPosition: kotlin.Float
                    // REAL columns are read as Double and narrowed to Float for position and
                    // rotation.
                    _tmpXPosition = _stmt.getDouble(_columnIndexOfXPosition).toFloat()
                    val _tmpYPosition: kotlin.Float
                    _tmpYPosition = _stmt.getDouble(_columnIndexOfYPosition).toFloat()
                    val _tmpWidthCm: Int
                    _tmpWidthCm = _stmt.getLong(_columnIndexOfWidthCm).toInt()
                    val _tmpHeightCm: Int
                    _tmpHeightCm = _stmt.getLong(_columnIndexOfHeightCm).toInt()
                    val _tmpRotationDegrees: kotlin.Float
                    _tmpRotationDegrees = _stmt.getDouble(_columnIndexOfRotationDegrees).toFloat()
                    val _tmpPlantingDate: kotlin.Long?
                    if (_stmt.isNull(_columnIndexOfPlantingDate)) {
                        _tmpPlantingDate = null
                    } else {
                        _tmpPlantingDate = _stmt.getLong(_columnIndexOfPlantingDate)
                    }
                    val _tmpActivityId: kotlin.Long?
                    if (_stmt.isNull(_columnIndexOfActivityId)) {
                        _tmpActivityId = null
                    } else {
                        _tmpActivityId = _stmt.getLong(_columnIndexOfActivityId)
                    }
                    val _tmpCompleted: Boolean
                    // completed is stored as an integer; 0 reads as false, and any other value,
                    // such as 1 or 2, reads as true.
                    _tmpCompleted = _stmt.getLong(_columnIndexOfCompleted).toInt() != 0
                    val _tmpCompletedDate: kotlin.Long?
                    if (_stmt.isNull(_columnIndexOfCompletedDate)) {
                        _tmpCompletedDate = null
                    } else {
                        _tmpCompletedDate = _stmt.getLong(_columnIndexOfCompletedDate)
                    }
                    val _tmpShapeType: kotlin.String
                    _tmpShapeType = _stmt.getText(_columnIndexOfShapeType)
                    val _tmpPathTexture: kotlin.String?
                    if (_stmt.isNull(_columnIndexOfPathTexture)) {
                        _tmpPathTexture = null
                    } else {
                        _tmpPathTexture = _stmt.getText(_columnIndexOfPathTexture)
                    }
                    val _tmpColor: kotlin.Int?
                    if (_stmt.isNull(_columnIndexOfColor)) {
                        _tmpColor = null
                    } else {
                        _tmpColor = _stmt.getLong(_columnIndexOfColor).toInt()
                    }
                    val _tmpPlotWidth: Int
                    _tmpPlotWidth = _stmt.getLong(_columnIndexOfPlotWidth).toInt()
                    val _tmpPlotHeight: Int
                    _tmpPlotHeight = _stmt.getLong(_columnIndexOfPlotHeight).toInt()
                    // The arguments are positional, so their order must match the constructor of
                    // PlantPlacementWithPlotInfo. Swapping two neighbouring Int or Long? values
                    // would still compile but would store them in the wrong fields.
                    _result.add(PlantPlacementWithPlotInfo(_tmpId,_tmpGardenPlotId,_tmpSeedId,_tmpPerennialId,_tmpName,_tmpXPosition,_tmpYPosition,_tmpWidthCm,_tmpHeightCm,_tmpRotationDegrees,_tmpPlantingDate,_tmpActivityId,_tmpCompleted,_tmpCompletedDate,_tmpShapeType,_tmpPathTexture,_tmpColor,_tmpPlotWidth,_tmpPlotHeight))
                }
            } finally {
                // The statement is closed in finally, so it is released whether binding, a column
                // lookup or a row read succeeds or throws.
                _stmt.close()
            }
            // The list is empty when no placement matches, for example when both ids are null.
            _result
        }
    }
}
