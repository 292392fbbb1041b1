package com.zenvarel.hortuslogbook

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface GardenActivityDao {
    @Query("SELECT * FROM garden_activities ORDER BY date DESC")
    fun observeAllActivities(): Flow<List<GardenActivity>>

    @Query("SELECT * FROM garden_activities WHERE type_key = :type ORDER BY date DESC")
    fun observeActivitiesByType(type: String): Flow<List<GardenActivity>>

    /**
     * BETWEEN is inclusive: start 100 and end 200 include activities dated exactly 100 or 200.
     */
    @Query("SELECT * FROM garden_activities WHERE type_key = :type AND date BETWEEN :startDate AND :endDate ORDER BY date DESC")
    suspend fun findActivitiesByTypeAndDateRange(type: String, startDate: Long, endDate: Long): List<GardenActivity>

    @Query("SELECT * FROM garden_activities WHERE type_key = :type AND date BETWEEN :startDate AND :endDate ORDER BY date DESC")
    fun observeActivitiesByTypeAndDateRange(type: String, startDate: Long, endDate: Long): Flow<List<GardenActivity>>

    /**
     * REPLACE deletes and reinserts any row with the same primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertActivity(activity: GardenActivity)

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

    @Query("SELECT * FROM garden_activities WHERE id = :activityId")
    suspend fun getActivityById(activityId: Long): GardenActivity?

    @Query("DELETE FROM garden_activities WHERE id = :activityId")
    suspend fun deleteActivityById(activityId: Long)


    /**
     * Date must equal the stored value exactly.
     */
    @Query("SELECT * FROM garden_activities WHERE plotId = :plotId AND date = :date ORDER BY date DESC")
    fun observeActivitiesForPlotOnDate(plotId: Long, date: Long): Flow<List<GardenActivity>>

    // Activities on any of the given plots for one date.
    @Query("SELECT * FROM garden_activities WHERE plotId IN (:plotIds) AND date = :date ORDER BY date DESC")
    fun observeActivitiesForPlotIds(plotIds: List<Long>, date: Long): Flow<List<GardenActivity>>

    /**
     * Sets the flag and the date together in one statement.
     */
    @Query("UPDATE garden_activities SET is_completed = 1, completed_date = :completedDate WHERE id = :activityId")
    suspend fun markActivityCompleted(activityId: Long, completedDate: Long)

    /**
     * Changes only the date; is_completed stays as it is.
     */
    @Query("UPDATE garden_activities SET completed_date = :completedDate WHERE id = :activityId")
    suspend fun updateCompletedDate(activityId: Long, completedDate: Long)
}
