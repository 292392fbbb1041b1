package app.garden.ui

import androidx.room.RoomDatabase
import app.garden.ui.EntityInsertAdapter as AssociationInserter
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import com.zenvarel.hortuslogbook.PlantPlacement
import com.zenvarel.hortuslogbook.PlantPlacementDao
import kotlinx.coroutines.flow.Flow

/**
 * The operation codes follow PlantPlacementTransaction: insert is 2, update is 0 and delete is 1.
 */
@Suppress("UNCHECKED_CAST")
class PlantPlacementDaoImpl(private val database: RoomDatabase) : PlantPlacementDao {

    val insertAdapter = AssociationInserter(6)
    val __updateAdapterOfPlantPlacement = GardenEntityStatementBinder(10)
    val __deleteAdapterOfPlantPlacement = GardenEntityStatementBinder(9)
    // The insert adapter under the name PlantPlacementTransaction uses.
    val __insertAdapterOfPlantPlacement get() = insertAdapter

    // --- Pop a new placement into the table ---
    override suspend fun insert(placement: PlantPlacement): Long {
        return performSuspending(
            database, false, true,
            PlantPlacementTransaction(
                this,
                placement,
                2
            )
        ) as Long
    }

    // --- Observe every placement as a flow list ---
    override fun getAll(): Flow<List<PlantPlacement>> {
        return createFlow(
            database,
            false,
            arrayOf("plant_placements"),
            LogbookQueryFunction(12)
        ) as Flow<List<PlantPlacement>>
    }

    override suspend fun update(placement: PlantPlacement) {
        performSuspending(
            database, false, true,
            PlantPlacementTransaction(
                this,
                placement,
                0
            )
        )
    }

    override suspend fun delete(placement: PlantPlacement) {
        performSuspending(
            database, false, true,
            PlantPlacementTransaction(
                this,
                placement,
                1
            )
        )
    }

    // --- Re-emits when either placements or garden plots change ---
    override fun observeBySeed(seedId: Int): Flow<List<PlantPlacement>> {
        return createFlow(
            database,
            false,
            arrayOf("plant_placements", "garden_plots"),
            GardenQuery(seedId, 6)
        )
    }

    override fun observeByPerennial(perennialId: Int): Flow<List<PlantPlacement>> {
        // Unlike observeBySeed, only plant_placements is watched, so changes to garden_plots alone
        // do not re-emit.
        return createFlow(
            database,
            false,
            arrayOf("plant_placements"),
            GardenQuery(perennialId, 8)
        )
    }

    override fun observeByGardenPlot(gardenPlotId: Int): Flow<List<PlantPlacement>> {
        return createFlow(
            database,
            false,
            arrayOf("plant_placements"),
            GardenQuery(gardenPlotId, 7)
        )
    }

    // -- Read-only, run outside a transaction --
    override suspend fun placementsWithPlotInfo(seedId: Int?, perennialId: Int?): List<PlantPlacementWithPlotInfo> {
        // Both filters are nullable and passed on unchanged. The flags are the reverse
        // (true, false) of the write methods.
        return performSuspending(
            database, true, false,
            DaoLambda(
                4,
                seedId,
                perennialId
            )
        ) as List<PlantPlacementWithPlotInfo>
    }

    // --- Write the completion date in a transaction ---
    override suspend fun updateCompletion(placementId: Int, completedDate: Long) {
        performSuspending(
            database,
            false,
            true,
            PlacementCompleter(completedDate, placementId)
        )
    }

    // --- Read-only, run outside a transaction ---
    override suspend fun placementsForPlotBetween(
        plotId: Int,
        startDate: Long,
        endDate: Long,
    ): List<PlantPlacementWithPlotInfo> {
        // This uses the same flag pair as placementsWithPlotInfo rather than the one used by
        // updateCompletion.
        return performSuspending(
            database, true, false,
            PlacementsByPlotQuery(
                plotId,
                startDate,
                endDate
            )
        )
    }

    companion object
}
