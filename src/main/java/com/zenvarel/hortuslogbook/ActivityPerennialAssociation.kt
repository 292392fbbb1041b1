package com.zenvarel.hortuslogbook

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * One row per activity–perennial link; an id of 0 lets Room assign the key.
 */
@Serializable
@Entity(tableName = "activity_perennial_associations")
data class ActivityPerennialAssociation(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val activityId: Long,
    val perennialId: Int
)
