package com.zenvarel.hortuslogbook

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

/**
 * observeAll sorts by plan, then name, so each plan's plots arrive together. observeById emits
 * null for a missing plot, and deleteById with an unknown id deletes nothing.
 */
@Dao
interface GardenPlotDao {

    // Get all plots for a specific garden plan
    @Query("SELECT * FROM garden_plots WHERE gardenPlanId = :gardenPlanId ORDER BY name")
    fun observeByGardenPlanId(gardenPlanId: Int): Flow<List<GardenPlot>>

    // Get plot by ID
    @Query("SELECT * FROM garden_plots WHERE id = :id")
    fun observeById(id: Int): Flow<GardenPlot?>

    // Insert new plot
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(plot: GardenPlot): Long

    // Get all plots grouped by garden plan
    @Query("SELECT * FROM garden_plots ORDER BY gardenPlanId, name")
    fun observeAll(): Flow<List<GardenPlot>>

    // Update plot
    @Update
    suspend fun update(plot: GardenPlot)

    // Delete plot
    @Delete
    suspend fun delete(plot: GardenPlot)

    // Delete plot by ID
    @Query("DELETE FROM garden_plots WHERE id = :id")
    suspend fun deleteById(id: Int)

}
