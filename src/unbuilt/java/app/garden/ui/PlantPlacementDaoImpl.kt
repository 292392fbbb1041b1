package app.garden.ui

import V4.d_2
import a.a_2
import com.zenvarel.hortuslogbook.PlantPlacement
import com.zenvarel.hortuslogbook.PlantPlacementDao
import kotlinx.coroutines.flow.Flow
import x0.H_2

/**
 * The operation codes differ from PerennialDaoImpl: insert is 1, update is 2 and delete is 0.
 */
class PlantPlacementDaoImpl(private val database: H_2) : PlantPlacementDao {

    val insertAdapter = AssociationInserter(6)
    val updateAdapter = GardenEntityStatementBinder(9)
    val deleteAdapter = GardenEntityStatementBinder(10)

    // --- Pop a new placement into the table ---
    override suspend fun insert(placement: PlantPlacement) {
        d_2.J(
            PlantPlacementTransaction(
                this,
                placement,
                1
            ), database, false, true
        )
    }

    // --- Observe every placement as a flow list ---
    override fun getAll(): Flow<List<PlantPlacement>> {
        return a_2.w(
            database,
            arrayOf("plant_placements"),
            LogbookQueryFunction(12)
        )
    }

    override suspend fun update(placement: PlantPlacement) {
        d_2.J(
            PlantPlacementTransaction(
                this,
                placement,
                2
            ), database, false, true
        )
    }

    override suspend fun delete(placement: PlantPlacement) {
        d_2.J(
            PlantPlacementTransaction(
                this,
                placement,
                0
            ), database, false, true
        )
    }

    // --- Re-emits when either placements or garden plots change ---
    override fun observeBySeed(seedId: Int): Flow<List<PlantPlacement>> {
        return a_2.w(
            database,
            arrayOf("plant_placements", "garden_plots"),
            GardenQuery(seedId, 6)
        )
    }

    override fun observeByPerennial(perennialId: Int): Flow<List<PlantPlacement>> {
        // Unlike observeBySeed, only plant_placements is watched, so changes to garden_plots alone
        // do not re-emit.
        return a_2.w(
            database,
            arrayOf("plant_placements"),
            GardenQuery(perennialId, 8)
        )
    }

    override fun observeByGardenPlot(gardenPlotId: Int): Flow<List<PlantPlacement>> {
        return a_2.w(
            database,
            arrayOf("plant_placements"),
            GardenQuery(gardenPlotId, 7)
        )
    }

    // -- Read-only count, run outside a transaction --
    override suspend fun countByGardenPlot(gardenPlotId: Int?, completed: Int?): Int {
        // Both filters are nullable and passed on unchanged. The result is cast to Int. The flags
        // are the reverse (true, false) of the write methods.
        return d_2.J(
            MultiLambda(
                4,
                gardenPlotId,
                completed
            ), database, true, false
        ) as Int
    }

    // --- Write the completion date in a transaction ---
    override suspend fun updateCompletion(placementId: Int, completedDate: Long) {
        d_2.J(
            PlacementCompleter(completedDate, placementId),
            database,
            false,
            true
        )
    }

    // --- Read-only, run outside a transaction ---
    override suspend fun updateDateRange(
        plotId: Int,
        startDate: Long,
        endDate: Long,
    ) {
        // This uses the same flag pair as countByGardenPlot rather than the one used by
        // updateCompletion.
        d_2.J(
            PlacementsByPlotQuery(
                plotId,
                startDate,
                endDate
            ), database, true, false
        )
    }

    companion object
}
