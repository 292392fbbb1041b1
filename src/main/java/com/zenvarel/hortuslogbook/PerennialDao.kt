/*
 * Room builds this interface's code; the two queries return Flows that emit again whenever the
 * perennials table changes.
 */
package com.zenvarel.hortuslogbook

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface PerennialDao {
    /**
     * Emits null while no row has this id.
     */
    @Query("SELECT * FROM perennials WHERE id = :recordId")
    fun observeById(recordId: Int): Flow<Perennial?>

    /**
     * Returns the new row id Room assigned.
     */
    @Insert
    suspend fun insert(perennial: Perennial): Long

    @Update
    suspend fun update(perennial: Perennial)

    @Delete
    suspend fun delete(perennial: Perennial)

    @Query("SELECT * FROM perennials ORDER BY name ASC")
    fun observeAll(): Flow<List<Perennial>>
}
