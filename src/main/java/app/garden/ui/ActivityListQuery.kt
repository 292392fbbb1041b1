/*
 * Runs caller-supplied SELECT SQL on a SQLite connection and maps each row into a GardenActivity.
 * The SQL's first parameters must be the activity type names, followed by one date parameter after
 * them. Column positions are looked up by name once before stepping. The statement is closed in
 * every case, including when binding, lookup or mapping throws.
 */
package app.garden.ui

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import com.zenvarel.hortuslogbook.GardenActivity
import java.util.ArrayList

class ActivityListQuery(
    private val sql: String,
    private val activityTypes: List<String>,
    private val typeCount: Int,
    private val since: Long,
) : (SQLiteConnection) -> List<GardenActivity> {

    override operator fun invoke(connection: SQLiteConnection): List<GardenActivity> {
        val statement = connection.prepare(sql)
        try {
            // Parameters are 1-based. With three types they fill slots 1 to 3, and since goes into
            // slot typeCount + 1, which is 4 when typeCount matches the list size.
            activityTypes.forEachIndexed { index, activityType -> statement.bindText(index + 1, activityType) }
            statement.bindLong(typeCount + 1, since)

            // Each lookup throws if the result set lacks that column, so the SQL must select all
            // eleven columns under these names.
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
                // Nullable columns are checked with isNull first and become Kotlin null; id, type,
                // date and description are read directly.
                val category = if (statement.isNull(categoryIndex)) null else statement.getText(categoryIndex)
                val quantity = if (statement.isNull(quantityIndex)) null else statement.getDouble(quantityIndex).toFloat()
                val plantsCount = if (statement.isNull(plantsCountIndex)) null else statement.getLong(plantsCountIndex).toInt()
                val gardenPlotId = if (statement.isNull(gardenPlotIdIndex)) null else statement.getLong(gardenPlotIdIndex)
                // Completion is stored as an integer, and any nonzero value counts as completed.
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
            return result
        } finally {
            statement.close()
        }
    }
}
