/*
 * Room row that links one garden activity to one seed. Both foreign keys cascade, so removing
 * either parent removes the link. The unique index on (activity_id, seed_id) keeps each activity
 * and seed pair to one row.
 */
package com.zenvarel.hortuslogbook

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

@Serializable
@Entity(
    tableName = "activity_seed_associations",
    foreignKeys = [ForeignKey(entity = GardenActivity::class, parentColumns = ["id"], childColumns = ["activity_id"], onDelete = ForeignKey.CASCADE),
        ForeignKey(entity = Seed::class, parentColumns = ["id"], childColumns = ["seed_id"], onDelete = ForeignKey.CASCADE)],
    indices = [Index("activity_id"), Index("seed_id"), Index(value = ["activity_id", "seed_id"], unique = true)]
)
data class ActivitySeedAssociation(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo(name = "activity_id")
    val activityId: Long,
    @ColumnInfo(name = "seed_id")
    val seedId: Int
)
