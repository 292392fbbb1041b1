package com.zenvarel.hortuslogbook

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * One row per activity–seed link; an id of 0 lets Room assign the key.
 */
@Serializable
@Entity(tableName = "activity_seed_associations")
data class ActivitySeedAssociation(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val activityId: Long,
    val seedId: Int
)
