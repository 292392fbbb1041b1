package com.zenvarel.hortuslogbook

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface PlantPlacementDao {
    /**
     * A placement whose id already exists replaces that row; returns the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(placement: PlantPlacement): Long

    @Update
    suspend fun update(placement: PlantPlacement)

    @Delete
    suspend fun delete(placement: PlantPlacement)

    @Query("SELECT * FROM plant_placements WHERE gardenPlotId = :gardenPlotId")
    fun observeByGardenPlot(gardenPlotId: Int): Flow<List<PlantPlacement>>

    @Query("UPDATE plant_placements SET plantingDate = :startDate, completedDate = :endDate WHERE id = :placementId")
    suspend fun updateDateRange(placementId: Int, startDate: Long, endDate: Long)

    @Query("SELECT * FROM plant_placements WHERE seedId = :seedId")
    fun observeBySeed(seedId: Int): Flow<List<PlantPlacement>>

    /**
     * An id with no row changes nothing; repeating the call overwrites completedDate.
     */
    @Query("UPDATE plant_placements SET completed = 1, completedDate = :completedDate WHERE id = :placementId")
    suspend fun updateCompletion(placementId: Int, completedDate: Long)

    @Query("SELECT * FROM plant_placements WHERE perennialId = :perennialId")
    fun observeByPerennial(perennialId: Int): Flow<List<PlantPlacement>>

    /**
     * A row counts once even if it matches both ids; a null argument matches no row, since SQL
     * equality with NULL is never true.
     */
    @Query("SELECT COUNT(*) FROM plant_placements WHERE gardenPlotId = :gardenPlotId OR seedId = :seedId")
    suspend fun countByGardenPlot(gardenPlotId: Int?, seedId: Int?): Int

    @Query("SELECT * FROM plant_placements")
    fun getAll(): Flow<List<PlantPlacement>>
}
