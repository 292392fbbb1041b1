/*
 * Implements the garden plot DAO on a Room database by handing each operation to small action
 * objects. Writes run through performSuspending as non-read-only work inside a transaction, while
 * the single lookup runs read-only without one. The three observe methods return Flows that re-run
 * their query whenever the garden_plots table changes. Results come back untyped and are cast to
 * the declared types.
 */
package app.garden.ui

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import com.zenvarel.hortuslogbook.GardenPlot
import com.zenvarel.hortuslogbook.GardenPlotDao
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass
import app.garden.ui.EntityInsertAdapter as GardenEntityInsertAdapter
import app.garden.ui.LogbookQueryFunction as NoParamQuery
import app.garden.ui.PlotDbAction as GardenPlotWriteAction

class GardenPlotDaoImpl(
    private val __db: RoomDatabase,
) : GardenPlotDao {
    val __insertAdapterOfGardenPlot = GardenEntityInsertAdapter(4)

    val __deleteAdapterOfGardenPlot = GardenEntityStatementBinder(4)

    val __updateAdapterOfGardenPlot = GardenEntityStatementBinder(5)

    /**
     * Insert, delete and update each pass the same write action type with a different code, 1, 2
     * and 0. This cast needs the insert path to return a Long.
     */
    override suspend fun insert(value: GardenPlot): Long =
        performSuspending(__db, false, true, GardenPlotWriteAction(this, value, 1)) as Long

    override suspend fun delete(plot: GardenPlot) {
        performSuspending(__db, false, true, GardenPlotWriteAction(this, plot, 2))
    }

    override suspend fun update(value: GardenPlot) {
        performSuspending(__db, false, true, GardenPlotWriteAction(this, value, 0))
    }

    override suspend fun getById(id: Int): GardenPlot? =
        performSuspending(__db, true, false, IntParamQuery(id, 5)) as GardenPlot?

    @Suppress("UNCHECKED_CAST")
    override fun observeById(id: Int): Flow<GardenPlot?> =
        createFlow(__db, false, arrayOf("garden_plots"), IntParamQuery(id, 3)) as Flow<GardenPlot?>

    @Suppress("UNCHECKED_CAST")
    override fun observeAll(): Flow<List<GardenPlot>> =
        createFlow(__db, false, arrayOf("garden_plots"), NoParamQuery(10)) as Flow<List<GardenPlot>>

    @Suppress("UNCHECKED_CAST")
    override fun observeByGardenPlanId(gardenPlanId: Int): Flow<List<GardenPlot>> =
        createFlow(__db, false, arrayOf("garden_plots"), IntParamQuery(gardenPlanId, 4)) as Flow<List<GardenPlot>>

    companion object {
        // These queries need no type converters.
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
