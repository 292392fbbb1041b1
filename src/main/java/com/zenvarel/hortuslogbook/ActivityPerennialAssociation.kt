/*
 * Room row that links one garden activity to one perennial. Both foreign keys cascade, so deleting
 * the activity or the perennial also deletes this link. The unique index on the pair stops the
 * same activity and perennial from being linked twice.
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
    tableName = "activity_perennial_associations",
    foreignKeys = [ForeignKey(entity = GardenActivity::class, parentColumns = ["id"], childColumns = ["activity_id"], onDelete = ForeignKey.CASCADE),
        ForeignKey(entity = Perennial::class, parentColumns = ["id"], childColumns = ["perennial_id"], onDelete = ForeignKey.CASCADE)],
    indices = [Index("activity_id"), Index("perennial_id"), Index(value = ["activity_id", "perennial_id"], unique = true)]
)
data class ActivityPerennialAssociation(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo(name = "activity_id")
    val activityId: Long,
    @ColumnInfo(name = "perennial_id")
    val perennialId: Int
)
