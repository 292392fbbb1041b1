/*
 * Room access to the seeds table: a Flow sorted by name that re-emits when the table changes, and
 * suspend insert, update and delete.
 */
package com.zenvarel.hortuslogbook

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface SeedDao {
    @Query("SELECT * FROM seeds ORDER BY name ASC")
    fun observeAll(): Flow<List<Seed>>

    @Insert
    suspend fun insert(seed: Seed)

    @Update
    suspend fun update(seed: Seed)

    @Delete
    suspend fun delete(seed: Seed)
}
