package com.zenvarel.hortuslogbook

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * An id of 0 lets Room generate the key when the seed is inserted.
 */
@Entity(tableName = "seeds")
@Serializable
data class Seed(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,

    val name: String,
    val variety: String? = null,
    val categoryKey: String,
    val periods: List<SeedPeriod>,
    val syncToCalendar: Boolean = false,
    val photoPath: String? = null,
    val notes: String? = null
)
