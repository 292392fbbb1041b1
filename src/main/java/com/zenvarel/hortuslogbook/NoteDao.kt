package com.zenvarel.hortuslogbook

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface NoteDao {
    /**
     * REPLACE means inserting a note whose id already exists overwrites that row instead of
     * failing. Returns the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(note: Note): Long

    /**
     * Emits the whole list again on each table change, newest date first.
     */
    @Query("SELECT * FROM notes ORDER BY date DESC")
    fun observeNotes(): Flow<List<Note>>

    @Update
    suspend fun update(note: Note)

    @Delete
    suspend fun delete(note: Note)

    @Delete
    suspend fun deleteNotes(notes: List<Note>)
}
