package app.garden.ui

import androidx.room.RoomDatabase
import app.garden.ui.EntityInsertAdapter as AssociationInserter
import app.garden.ui.RoomShortNames as a_2
import app.garden.ui.RoomShortNames as d_2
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
        return d_2.J(
            PlantPlacementTransaction(
                this,
                placement,
                2
            ), database, false, true
        ) as Long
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
                0
            ), database, false, true
        )
    }

    override suspend fun delete(placement: PlantPlacement) {
        d_2.J(
            PlantPlacementTransaction(
                this,
                placement,
                1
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

    // -- Read-only, run outside a transaction --
    override suspend fun placementsWithPlotInfo(seedId: Int?, perennialId: Int?): List<PlantPlacementWithPlotInfo> {
        // Both filters are nullable and passed on unchanged. The flags are the reverse
        // (true, false) of the write methods.
        return d_2.J(
            DaoLambda(
                4,
                seedId,
                perennialId
            ), database, true, false
        ) as List<PlantPlacementWithPlotInfo>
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
    override suspend fun placementsForPlotBetween(
        plotId: Int,
        startDate: Long,
        endDate: Long,
    ): List<PlantPlacementWithPlotInfo> {
        // This uses the same flag pair as placementsWithPlotInfo rather than the one used by
        // updateCompletion.
        return d_2.J(
            PlacementsByPlotQuery(
                plotId,
                startDate,
                endDate
            ), database, true, false
        )
    }

    companion object
}
