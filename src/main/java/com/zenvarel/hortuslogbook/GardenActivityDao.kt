package com.zenvarel.hortuslogbook

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import app.garden.ui.CategoryTotal
import app.garden.ui.HarvestSummary
import kotlinx.coroutines.flow.Flow

@Dao
interface GardenActivityDao {
    @Query("SELECT * FROM activities ORDER BY date DESC")
    fun observeAllActivities(): Flow<List<GardenActivity>>

    /**
     * Harvests of one category, one row per description: the activities of that type grouped.
     */
    @Query("SELECT description as name, category as categoryKey, GROUP_CONCAT(quantity || ',' || date, '|') as lastHarvests, SUM(quantity) as total FROM activities WHERE type = 'HARVEST' AND category = :categoryKey GROUP BY description, category ORDER BY description")
    fun observeActivitiesByType(categoryKey: String): Flow<List<HarvestSummary>>

    /**
     * BETWEEN is inclusive: start 100 and end 200 include activities dated exactly 100 or 200.
     */
    @Query("SELECT * FROM activities WHERE type = :type AND date BETWEEN :startDate AND :endDate ORDER BY date DESC")
    suspend fun findActivitiesByTypeAndDateRange(type: String, startDate: Long, endDate: Long): List<GardenActivity>

    // The same harvest grouping as observeActivitiesByType, within the date range.
    @Query("SELECT description as name, category as categoryKey, GROUP_CONCAT(quantity || ',' || date, '|') as lastHarvests, SUM(quantity) as total FROM activities WHERE type = 'HARVEST' AND category = :categoryKey AND date BETWEEN :startDate AND :endDate GROUP BY description, category ORDER BY description")
    fun observeActivitiesByTypeAndDateRange(categoryKey: String, startDate: Long, endDate: Long): Flow<List<HarvestSummary>>

    /**
     * An id that already exists fails (ABORT); returns the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertActivity(activity: GardenActivity): Long

    @Transaction
    suspend fun upsertActivity(activity: GardenActivity) {
        // Zero means never stored, so insert and let Room generate the id; any other id is treated
        // as an existing row.
        if (activity.id == 0L) {
            // New activity - insert without specifying ID for auto-generation
            val newActivity = activity.copy()
            insertActivity(newActivity)
        } else {
            // Existing activity - update using @Update.
            updateActivity(activity)
        }
    }

    /**
     * Matches by primary key; if no row has that id, nothing changes.
     */
    @Update
    suspend fun updateActivity(activity: com.zenvarel.hortuslogbook.GardenActivity)

    @Delete
    suspend fun deleteActivity(activity: GardenActivity)

    @Query("SELECT * FROM activities WHERE id = :activityId")
    suspend fun getActivityById(activityId: Long): GardenActivity?

    @Query("SELECT * FROM activities WHERE garden_plot_id = :gardenPlotId ORDER BY date DESC")
    suspend fun getActivitiesForPlot(gardenPlotId: Long): List<GardenActivity>

    /**
     * Harvest quantity summed per category over the range; rows without a category are left out.
     */
    @Query("SELECT category as categoryKey, SUM(quantity) as totalQuantity FROM activities WHERE type = 'HARVEST' AND date BETWEEN :startDate AND :endDate AND category IS NOT NULL GROUP BY category")
    fun observeHarvestTotalsByCategory(startDate: Long, endDate: Long): Flow<List<CategoryTotal>>

    // Open (not completed) activities of the given types on one plot.
    @Query("SELECT * FROM activities WHERE type IN (:activityTypes) AND garden_plot_id = :gardenPlotId AND is_completed = 0 ORDER BY date DESC")
    fun observeActivitiesForPlotIds(activityTypes: List<String>, gardenPlotId: Long): Flow<List<GardenActivity>>

    /**
     * Sets the flag and the date together in one statement.
     */
    @Query("UPDATE activities SET is_completed = 1, completed_date = :completedDate WHERE id = :activityId")
    suspend fun markActivityCompleted(activityId: Long, completedDate: Long)

    // Planting activities of one plot dated on or after since, newest first.
    @Query("SELECT * FROM activities WHERE type = 'PLANTING' AND garden_plot_id = :gardenPlotId AND date >= :since ORDER BY date DESC")
    suspend fun getPlantingsForPlotSince(gardenPlotId: Long, since: Long): List<GardenActivity>
}
