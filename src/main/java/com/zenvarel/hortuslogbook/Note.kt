/*
 * Room entity for the notes table, also serializable; an id of 0 lets Room generate a key on
 * insert, and date defaults to creation time.
 */
package com.zenvarel.hortuslogbook

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

@Serializable
@Entity(tableName = "notes")
data class Note(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val title: String,
    val content: String,
    val date: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "photo_path", defaultValue = "NULL")
    val photoPath: String? = null
) {
    val noteId get() = id
}
