/*
 * Room access to plant placements. The suspend calls write or read once, while the Flow queries
 * emit again whenever plant_placements changes. The two joined queries add each placement's plot
 * width and height as PlantPlacementWithPlotInfo rows, newest planting first.
 */
package com.zenvarel.hortuslogbook

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.garden.ui.PlantPlacementWithPlotInfo
import kotlinx.coroutines.flow.Flow

@Dao
interface PlantPlacementDao {
    /**
     * With REPLACE, a row whose id already exists is deleted and reinserted. The returned Long is
     * the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(placement: PlantPlacement): Long

    @Update
    suspend fun update(placement: PlantPlacement)

    @Delete
    suspend fun delete(placement: PlantPlacement)

    /**
     * Room re-emits on any write to the table, even when this plot's rows stay the same.
     */
    @Query("SELECT * FROM plant_placements WHERE garden_plot_id = :gardenPlotId")
    fun observeByGardenPlot(gardenPlotId: Int): Flow<List<PlantPlacement>>

    /**
     * Placements of one plot planted within the range (both ends included), each with its plot's
     * size, newest planting first.
     */
    @Query("SELECT p.*, plot.width_cm as plot_width, plot.height_cm as plot_height FROM plant_placements p JOIN garden_plots plot ON p.garden_plot_id = plot.id WHERE p.garden_plot_id = :plotId AND p.planting_date BETWEEN :startDate AND :endDate ORDER BY p.planting_date DESC")
    suspend fun placementsForPlotBetween(plotId: Int, startDate: Long, endDate: Long): List<PlantPlacementWithPlotInfo>

    @Query("SELECT * FROM plant_placements WHERE seed_id = :seedId")
    fun observeBySeed(seedId: Int): Flow<List<PlantPlacement>>

    /**
     * An id with no row changes nothing; repeating the call overwrites completed_date.
     */
    @Query("UPDATE plant_placements SET completed = 1, completed_date = :completedDate WHERE id = :placementId")
    suspend fun updateCompletion(placementId: Int, completedDate: Long)

    @Query("SELECT * FROM plant_placements WHERE perennial_id = :perennialId")
    fun observeByPerennial(perennialId: Int): Flow<List<PlantPlacement>>

    /**
     * In SQL, equality with a null argument matches nothing, so passing null for one id restricts
     * results to the other. Rows with a null planting_date sort last.
     */
    @Query("SELECT p.*, plot.width_cm as plot_width, plot.height_cm as plot_height FROM plant_placements p JOIN garden_plots plot ON p.garden_plot_id = plot.id WHERE p.seed_id = :seedId OR p.perennial_id = :perennialId ORDER BY p.planting_date DESC")
    suspend fun placementsWithPlotInfo(seedId: Int?, perennialId: Int?): List<PlantPlacementWithPlotInfo>

    /**
     * Ordering by plot and then by name keeps each plot's placements together.
     */
    @Query("SELECT * FROM plant_placements ORDER BY garden_plot_id, name")
    fun getAll(): Flow<List<PlantPlacement>>
}
