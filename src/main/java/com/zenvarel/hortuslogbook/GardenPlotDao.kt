package com.zenvarel.hortuslogbook

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

/**
 * observeAll sorts by plan, then name, so each plan's plots arrive together. observeById and
 * getById give null for a missing plot.
 */
@Dao
interface GardenPlotDao {

    // Get all plots for a specific garden plan
    @Query("SELECT * FROM garden_plots WHERE garden_plan_id = :gardenPlanId ORDER BY name")
    fun observeByGardenPlanId(gardenPlanId: Int): Flow<List<GardenPlot>>

    // Get plot by ID
    @Query("SELECT * FROM garden_plots WHERE id = :id")
    fun observeById(id: Int): Flow<GardenPlot?>

    // Insert new plot
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(plot: GardenPlot): Long

    // Get all plots grouped by garden plan
    @Query("SELECT * FROM garden_plots ORDER BY garden_plan_id, name")
    fun observeAll(): Flow<List<GardenPlot>>

    // Update plot
    @Update
    suspend fun update(plot: GardenPlot)

    // Delete plot
    @Delete
    suspend fun delete(plot: GardenPlot)

    // Get plot by ID once
    @Query("SELECT * FROM garden_plots WHERE id = :id")
    suspend fun getById(id: Int): GardenPlot?

}
