package com.zenvarel.hortuslogbook

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * An id of 0 lets Room assign the key on insert; the column is named perennial_id for the DAO
 * queries.
 */
@Serializable
@Entity(tableName = "perennials")
data class Perennial(
    @ColumnInfo(name = "perennial_id")
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,

    val name: String,

    val variety: String? = null,

    val typeKey: String,

    val periods: List<PerennialPeriod> = emptyList(),

    val multiplicationMethod: String? = null,

    val syncToCalendar: Boolean = false,

    val photoPath: String? = null,

    val notes: String? = null
)
