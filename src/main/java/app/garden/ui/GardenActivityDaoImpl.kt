/*
 * Implements GardenActivityDao over a Room database without running SQL itself. Each method builds
 * a small callable object that holds the query or write, selected by an integer code. One-shot
 * calls run it through performSuspending, where reads pass read-only true and transaction false,
 * and writes pass the reverse. Observing methods wrap it in createFlow on the activities table, so
 * the query runs again and emits a fresh list after each change to that table.
 */
package app.garden.ui

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import com.zenvarel.hortuslogbook.GardenActivity
import com.zenvarel.hortuslogbook.GardenActivityDao
import kotlinx.coroutines.flow.Flow
import androidx.sqlite.SQLiteConnection
import app.garden.ui.EntityInsertAdapter as InsertAdapterImpl
import app.garden.ui.GardenEntityStatementBinder as DeleteOrUpdateAdapterImpl

// Room's createFlow, with the row type taken from the caller.
@Suppress("UNCHECKED_CAST")
private fun <R> createFlow(db: RoomDatabase, inTransaction: Boolean, tableNames: Array<String>, block: (SQLiteConnection) -> Any?): Flow<R> =
    androidx.room.coroutines.createFlow(db, inTransaction, tableNames, block) as Flow<R>

@Suppress("UNCHECKED_CAST")
class GardenActivityDaoImpl(val database: RoomDatabase) : GardenActivityDao {
    // The adapters are built once with the DAO and reused by every write; deleteBinder and
    // updateBinder are the same class, told apart only by the integer passed in.
    val insertionAdapter = InsertAdapterImpl(2)
    val deleteBinder = DeleteOrUpdateAdapterImpl(0)
    val updateBinder = DeleteOrUpdateAdapterImpl(1)
    // The binders under the names ActivityConnectionAction uses.
    val updateAdapter get() = updateBinder
    val deleteAdapter get() = deleteBinder

    override suspend fun getActivitiesForPlot(gardenPlotId: Long): List<GardenActivity> {
        // With no types, ActivityListQuery binds only the one id.
        val func = ActivityListQuery("SELECT * FROM activities WHERE garden_plot_id = ? ORDER BY date DESC", emptyList(), 0, gardenPlotId)
        // The result is cast unchecked to a list of GardenActivity, so the query object must
        // return that shape.
        return performSuspending(database, true, false, func) as List<GardenActivity>
    }

    override suspend fun getActivityById(id: Long): GardenActivity? {
        val func = ActivityListQuery("SELECT * FROM activities WHERE id = ?", emptyList(), 0, id)
        // This reuses the list query and keeps only the first row; an empty result gives null.
        return performSuspending(database, true, false, func).firstOrNull()
    }

    override fun observeActivitiesByType(categoryKey: String): Flow<List<HarvestSummary>> {
        val tables = arrayOf("activities")
        val refreshFunction = HarvestLookup(categoryKey, 0)
        // false runs each refresh outside a transaction; the flow emits again whenever Room
        // reports a change to activities.
        return createFlow(database, false, tables, refreshFunction)
    }

    override fun observeActivitiesByTypeAndDateRange(
        categoryKey: String,
        startDate: Long,
        endDate: Long
    ): Flow<List<HarvestSummary>> {
        val tables = arrayOf("activities")
        val refreshFunction = GardenActivityQuery(categoryKey, startDate, endDate, 0)
        return createFlow(database, false, tables, refreshFunction)
    }

    override fun observeHarvestTotalsByCategory(
        startDate: Long,
        endDate: Long
    ): Flow<List<CategoryTotal>> {
        val tables = arrayOf("activities")
        // ActivityQuery takes its two longs by position: here the start, then the end date.
        val refreshFunction = ActivityQuery(0, startDate, endDate)
        return createFlow(database, false, tables, refreshFunction)
    }

    override fun observeActivitiesForPlotIds(
        activityTypes: List<String>,
        gardenPlotId: Long
    ): Flow<List<GardenActivity>> {
        // The SQL is built per call because IN needs one placeholder per type; for two types it
        // reads WHERE type IN (?,?) AND garden_plot_id = ?, bound as the types in order and then
        // the plot id.
        val builder = StringBuilder()
        builder.append("\n")
        builder.append("        SELECT * FROM activities\n")
        builder.append("        WHERE type IN (")
        val size = activityTypes.size
        // One bind placeholder per requested activity type
        var i = 0
        while (i < size) {
            builder.append("?")
            // A comma follows every placeholder except the last, so size 3 gives ?,?,?.
            if (i < size - 1) {
                builder.append(",")
            }
            i++
        }
        builder.append(")\n")
        builder.append("        AND garden_plot_id = ?\n")
        builder.append("        AND is_completed = 0\n")
        builder.append("        ORDER BY date DESC\n")
        builder.append("    ")
        val sql = builder.toString()

        val tables = arrayOf("activities")
        // size is the count of type placeholders; the plot id fills the one placeholder after
        // them.
        val refreshFunction = ActivityListQuery(sql, activityTypes, size, gardenPlotId)
        return createFlow(database, false, tables, refreshFunction)
    }

    override suspend fun deleteActivity(a: GardenActivity) {
        // ActivityConnectionAction picks its operation by code: 1 here for delete, 2 in
        // insertActivity and 0 in updateActivity.
        val command = 1
        val func = ActivityConnectionAction(this, a, command)
        // Writes pass read-only false and transaction true, so each change commits as one unit.
        performSuspending(database, false, true, func)
    }

    override suspend fun insertActivity(a: GardenActivity): Long {
        val func = ActivityConnectionAction(this, a, 2)
        return performSuspending(database, false, true, func) as Long
    }

    override suspend fun updateActivity(a: GardenActivity) {
        val command = 0
        val func = ActivityConnectionAction(this, a, command)
        performSuspending(database, false, true, func)
    }

    override suspend fun getPlantingsForPlotSince(gardenPlotId: Long, since: Long): List<GardenActivity> {
        val command = 2
        val func = ActivityQuery(command, gardenPlotId, since)
        return performSuspending(database, true, false, func) as List<GardenActivity>
    }

    override suspend fun markActivityCompleted(id: Long, date: Long) {
        val command = 1
        // Argument order depends on the code: code 1 takes the date before the id, code 2 takes
        // the plot id before since, code 0 the start before the end date.
        val func = ActivityQuery(command, date, id)
        performSuspending(database, false, true, func)
    }

    override suspend fun findActivitiesByTypeAndDateRange(
        type: String,
        startDate: Long,
        endDate: Long
    ): List<GardenActivity> {
        val command = 1
        // This uses the same query class as the observed range query above, but with code 1
        // instead of 0, and runs once instead of as a flow.
        val func = GardenActivityQuery(type, startDate, endDate, command)
        return performSuspending(database, true, false, func) as List<GardenActivity>
    }

    override fun observeAllActivities(): Flow<List<GardenActivity>> {
        val tables = arrayOf("activities")
        // The refresh object gets only the fixed code and no caller arguments.
        val refreshFunction = LogbookQueryFunction(6)
        return createFlow(database, false, tables, refreshFunction)
    }

    companion object
}
