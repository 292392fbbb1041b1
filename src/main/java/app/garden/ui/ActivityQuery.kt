/*
 * Runs one of three fixed SQL statements on a SQLite connection, chosen by queryType, with first
 * and second as its two numeric parameters. The result type depends on the choice, so callers must
 * cast it. Code 0 sums harvest quantities per category over a date range. Code 1 marks one
 * activity as completed. Any other code lists plantings for one plot from a given date. Every
 * branch closes its statement in a finally block, so a throwing bind or read still releases it.
 */
package app.garden.ui

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import com.zenvarel.hortuslogbook.GardenActivity
import java.util.ArrayList

class ActivityQuery(
    private val queryType: Int,
    private val first: Long,
    private val second: Long,
) : (SQLiteConnection) -> Any {

    override operator fun invoke(connection: SQLiteConnection): Any = when (queryType) {
        // first and second are the start and end of the date range, and BETWEEN includes both
        // bounds. Rows with a null category are left out, and one CategoryTotal is returned per
        // category.
        0 -> {
            val statement = connection.prepare("\n        SELECT category as categoryKey, SUM(quantity) as totalQuantity \n        FROM activities \n        WHERE type = ? \n        AND date BETWEEN ? AND ?\n        AND category IS NOT NULL \n        GROUP BY category\n    ")
            try {
                statement.bindText(1, "HARVEST")
                statement.bindLong(2, first)
                statement.bindLong(3, second)
                val result = ArrayList<CategoryTotal>()
                while (statement.step()) {
                    // Columns are read by position: 0 is the category key and 1 is the summed
                    // quantity, narrowed from double to float.
                    val categoryKeyStart = statement.getText(0)
                    val totalQuantityStart = statement.getDouble(1).toFloat()
                    result.add(CategoryTotal(categoryKeyStart, totalQuantityStart))
                }
                result
            } finally {
                statement.close()
            }
        }

        // Here first is the completion date and second is the activity id, bound in the order of
        // the UPDATE's placeholders.
        1 -> {
            val statement = connection.prepare("\n        UPDATE activities \n        SET is_completed = 1, completed_date = ?\n        WHERE id = ?\n    ")
            try {
                statement.bindLong(1, first)
                statement.bindLong(2, second)
                // A single step runs the UPDATE, which yields no rows; the branch returns Unit
                // whether or not an id matched.
                statement.step()
            } finally {
                statement.close()
            }
            Unit
        }

        else -> {
            // Any code other than 0 or 1, negatives included, lands here. first is the garden plot
            // id and second the earliest date, and rows come back newest first.
            val statement = connection.prepare("\n        SELECT * FROM activities \n        WHERE type = 'PLANTING' \n        AND garden_plot_id = ?\n        AND date >= ?\n        ORDER BY date DESC\n    ")
            try {
                statement.bindLong(1, first)
                statement.bindLong(2, second)

                // SELECT * gives no fixed column order, so positions are found by name, and a
                // missing column throws before any row is read.
                val idIndex = getColumnIndexOrThrow(statement, "id")
                val typeIndex = getColumnIndexOrThrow(statement, "type")
                val dateIndex = getColumnIndexOrThrow(statement, "date")
                val descriptionIndex = getColumnIndexOrThrow(statement, "description")
                val categoryIndex = getColumnIndexOrThrow(statement, "category")
                val quantityIndex = getColumnIndexOrThrow(statement, "quantity")
                val plantsCountIndex = getColumnIndexOrThrow(statement, "plants_count")
                val gardenPlotIdIndex = getColumnIndexOrThrow(statement, "garden_plot_id")
                val isCompletedIndex = getColumnIndexOrThrow(statement, "is_completed")
                val completedDateIndex = getColumnIndexOrThrow(statement, "completed_date")
                val multiplicationMethodIndex = getColumnIndexOrThrow(statement, "multiplication_method")

                val result = ArrayList<GardenActivity>()
                while (statement.step()) {
                    val id = statement.getLong(idIndex)
                    val type = statement.getText(typeIndex)
                    val date = statement.getLong(dateIndex)
                    val description = statement.getText(descriptionIndex)
                    val category = if (statement.isNull(categoryIndex)) null else statement.getText(categoryIndex)
                    val quantity = if (statement.isNull(quantityIndex)) null else statement.getDouble(quantityIndex).toFloat()
                    val plantsCount = if (statement.isNull(plantsCountIndex)) null else statement.getLong(plantsCountIndex).toInt()
                    val gardenPlotId = if (statement.isNull(gardenPlotIdIndex)) null else statement.getLong(gardenPlotIdIndex)
                    // Nonzero is_completed maps to true, and nullable columns become null rather
                    // than zero.
                    val isCompleted = statement.getLong(isCompletedIndex).toInt() != 0
                    val completedDate = if (statement.isNull(completedDateIndex)) null else statement.getLong(completedDateIndex)
                    val multiplicationMethod = if (statement.isNull(multiplicationMethodIndex)) null else statement.getText(multiplicationMethodIndex)
                    result.add(
                        GardenActivity(
                            id,
                            type,
                            date,
                            description,
                            category,
                            quantity,
                            plantsCount,
                            gardenPlotId,
                            isCompleted,
                            completedDate,
                            multiplicationMethod,
                        )
                    )
                }
                result
            } finally {
                statement.close()
            }
        }
    }
}
