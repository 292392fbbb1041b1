package com.zenvarel.hortuslogbook

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/**
 * observeDefault takes only one row if several plans are flagged; setAsDefault is the only path
 * here that keeps the flag on a single plan.
 */
@Dao
interface GardenPlanDao {

    // Get all garden plans as Flow, the default plan first
    @Query("SELECT * FROM garden_plans ORDER BY is_default DESC, name ASC")
    fun observeAll(): Flow<List<GardenPlan>>

    // Get default garden plan
    @Query("SELECT * FROM garden_plans WHERE is_default = 1 LIMIT 1")
    fun observeDefault(): Flow<GardenPlan?>

    // Get garden plan by ID
    @Query("SELECT * FROM garden_plans WHERE id = :id")
    fun observeById(id: Int): Flow<GardenPlan?>

    // Clear the default flag on every plan
    @Query("UPDATE garden_plans SET is_default = 0")
    suspend fun clearDefault()

    // Insert new garden plan; an existing id fails (ABORT)
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(plan: GardenPlan): Long

    // Update existing garden plan
    @Update
    suspend fun update(plan: GardenPlan)

    // Set as default garden (clears other defaults first)
    @Transaction
    suspend fun setAsDefault(gardenPlanId: Int) {
        // This clears is_default on every plan; it runs first so the target is the only one left
        // flagged.
        clearDefault()
        // first() reads the current row once and stops collecting.
        val plan = observeById(gardenPlanId).first()
        // With an unknown id nothing is updated, so every plan is left without a default.
        plan?.let { update(it.copy(isDefault = true)) }
    }

    // Delete garden plan
    @Delete
    suspend fun delete(plan: GardenPlan)

}
