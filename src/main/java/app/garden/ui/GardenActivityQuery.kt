/*
 * Runs one of two read queries on the activities table over a raw SQLite connection, picked by
 * queryType, and returns the rows as a list typed Any?. Type 0 sums HARVEST rows of one category
 * within an inclusive date range, grouped by description. Any other value returns every activity
 * row of a given type in that range, newest first. The categoryKey field fills a different
 * placeholder in each query. Each branch prepares its statement, binds it, steps through all rows
 * and closes it in finally.
 */
package app.garden.ui

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.zenvarel.hortuslogbook.GardenActivity

/**
 * Implementing Function1 lets an instance be passed wherever a (SQLiteConnection) -> Any? function
 * is expected; startDate and endDate feed BETWEEN, so both bounds are inclusive.
 */
public class GardenActivityQuery(
    private val categoryKey: String,
    private val startDate: Long,
    private val endDate: Long,
    private val queryType: Int
) : Function1<SQLiteConnection, Any?> {
    public override operator fun invoke(_connection: SQLiteConnection): Any? {
        // The caller must cast the result: a List<HarvestSummary> for 0 and a List<GardenActivity>
        // for any other value.
        return when (queryType) {
            0 -> {
                // trimMargin only strips the leading margin '|' on each line, so the '|' separator
                // inside GROUP_CONCAT survives; two harvests of 2.5 at date 1000 and 1.0 at date
                // 2000 give lastHarvests like "2.5,1000|1.0,2000" and total 3.5, though SQLite
                // does not guarantee the concatenation order.
                val _sql: String = """
        |
        |        SELECT 
        |            description as name,
        |            category as categoryKey,
        |            GROUP_CONCAT(quantity || ',' || date, '|') as lastHarvests,
        |            SUM(quantity) as total
        |        FROM activities 
        |        WHERE type = ?
        |        AND category = ?
        |        AND date BETWEEN ? AND ?
        |        GROUP BY description, category
        |        ORDER BY description
        |    
                """.trimMargin()
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    var _argIndex: Int = 1
                    // The type is fixed to HARVEST here; placeholders are numbered from 1 in the
                    // order they appear in the SQL.
                    _stmt.bindText(_argIndex, "HARVEST")
                    _argIndex = 2
                    _stmt.bindText(_argIndex, categoryKey)
                    _argIndex = 3
                    _stmt.bindLong(_argIndex, startDate)
                    _argIndex = 4
                    _stmt.bindLong(_argIndex, endDate)
                    val _result: MutableList<HarvestSummary> = mutableListOf()
                    while (_stmt.step()) {
                        val _item: HarvestSummary
                        val _tmpName: String
                        // Summary columns are read by position 0 to 3, matching the SELECT list
                        // order, so reordering the SELECT means changing these indices too.
                        _tmpName = _stmt.getText(0)
                        val _tmpCategoryKey: String
                        _tmpCategoryKey = _stmt.getText(1)
                        val _tmpLastHarvests: String
                        _tmpLastHarvests = _stmt.getText(2)
                        val _tmpTotal: Float
                        // The SQL SUM is read as a double and narrowed to Float, so very large or
                        // precise totals lose precision.
                        _tmpTotal = _stmt.getDouble(3).toFloat()
                        _item = HarvestSummary(_tmpName,_tmpCategoryKey,_tmpLastHarvests,_tmpTotal)
                        _result.add(_item)
                    }
                    _result 
                } finally {
                    // Closing in finally releases the statement even when binding, stepping or a
                    // getter throws.
                    _stmt.close()
                }
            }
            else -> {
                val _sql: String = """
        |
        |        SELECT * FROM activities 
        |        WHERE type = ?
        |        AND date BETWEEN ? AND ? 
        |        ORDER BY date DESC
        |    
                """.trimMargin()
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    var _argIndex: Int = 1
                    // In this query the string argument is the activity type
                    _stmt.bindText(_argIndex, categoryKey)
                    _argIndex = 2
                    _stmt.bindLong(_argIndex, startDate)
                    _argIndex = 3
                    _stmt.bindLong(_argIndex, endDate)
                    // With SELECT * the column order follows the table definition, so indices are
                    // resolved by name once before the loop; a missing column throws here before
                    // any row is read.
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                    val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
                    val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
                    val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
                    val _columnIndexOfQuantity: Int = getColumnIndexOrThrow(_stmt, "quantity")
                    val _columnIndexOfPlantsCount: Int = getColumnIndexOrThrow(_stmt, "plants_count")
                    val _columnIndexOfGardenPlotId: Int = getColumnIndexOrThrow(_stmt, "garden_plot_id")
                    val _columnIndexOfIsCompleted: Int = getColumnIndexOrThrow(_stmt, "is_completed")
                    val _columnIndexOfCompletedDate: Int = getColumnIndexOrThrow(_stmt, "completed_date")
                    val _columnIndexOfMultiplicationMethod: Int = getColumnIndexOrThrow(_stmt, "multiplication_method")
                    val _result: MutableList<GardenActivity> = mutableListOf()
                    while (_stmt.step()) {
                        val _item: GardenActivity
                        val _tmpId: Long
                        _tmpId = _stmt.getLong(_columnIndexOfId)
                        val _tmpType: String
                        _tmpType = _stmt.getText(_columnIndexOfType)
                        val _tmpDate: Long
                        _tmpDate = _stmt.getLong(_columnIndexOfDate)
                        val _tmpDescription: String
                        _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                        val _tmpCategory: String?
                        if (_stmt.isNull(_columnIndexOfCategory)) {
                            _tmpCategory = null
                        } else {
                            _tmpCategory = _stmt.getText(_columnIndexOfCategory)
                        }
                        val _tmpQuantity: Float?
                        if (_stmt.isNull(_columnIndexOfQuantity)) {
                            _tmpQuantity = null
                        } else {
                            _tmpQuantity = _stmt.getDouble(_columnIndexOfQuantity).toFloat()
                        }
                        val _tmpPlantsCount: Int?
                        if (_stmt.isNull(_columnIndexOfPlantsCount)) {
                            _tmpPlantsCount = null
                        } else {
                            // plants_count is read as a Long and narrowed to Int.
                            _tmpPlantsCount = _stmt.getLong(_columnIndexOfPlantsCount).toInt()
                        }
                        val _tmpGardenPlotId: Long?
                        if (_stmt.isNull(_columnIndexOfGardenPlotId)) {
                            _tmpGardenPlotId = null
                        } else {
                            _tmpGardenPlotId = _stmt.getLong(_columnIndexOfGardenPlotId)
                        }
                        val _tmpIsCompleted: Boolean
                        val _tmp: Int
                        // is_completed is stored as an integer, and any non-zero value maps to
                        // true: 1 gives true and 0 gives false.
                        _tmp = _stmt.getLong(_columnIndexOfIsCompleted).toInt()
                        _tmpIsCompleted = _tmp != 0
                        val _tmpCompletedDate: Long?
                        if (_stmt.isNull(_columnIndexOfCompletedDate)) {
                            _tmpCompletedDate = null
                        } else {
                            _tmpCompletedDate = _stmt.getLong(_columnIndexOfCompletedDate)
                        }
                        val _tmpMultiplicationMethod: String?
                        if (_stmt.isNull(_columnIndexOfMultiplicationMethod)) {
                            _tmpMultiplicationMethod = null
                        } else {
                            _tmpMultiplicationMethod = _stmt.getText(_columnIndexOfMultiplicationMethod)
                        }
                        // Arguments are positional, so their order must match the GardenActivity
                        // constructor's parameter order.
                        _item = GardenActivity(_tmpId,_tmpType,_tmpDate,_tmpDescription,_tmpCategory,_tmpQuantity,_tmpPlantsCount,_tmpGardenPlotId,_tmpIsCompleted,_tmpCompletedDate,_tmpMultiplicationMethod)
                        _result.add(_item)
                    }
                    _result 
                } finally {
                    _stmt.close()
                }
            }
        }
    }
}
