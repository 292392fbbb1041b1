package com.zenvarel.hortuslogbook

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * Each Flow query emits again whenever its table changes, so collectors stay current without
 * re-querying.
 */
@Dao
interface ActivityPlantAssociationDao {
    @Insert
    suspend fun insertSeedAssociation(link: ActivitySeedAssociation)

    @Query("SELECT * FROM activity_seed_associations WHERE seedId = :seedId")
    fun getBySeedId(seedId: Long): Flow<List<ActivitySeedAssociation>>

    @Query("SELECT * FROM activity_seed_associations WHERE activityId = :activityId")
    fun getByActivityId(activityId: Long): Flow<List<ActivitySeedAssociation>>

    @Query("DELETE FROM activity_seed_associations WHERE activityId = :activityId")
    suspend fun deleteByActivityId(activityId: Long)

    @Insert
    suspend fun insertPerennialAssociation(link: ActivityPerennialAssociation)

    @Query("SELECT * FROM activity_perennial_associations WHERE perennialId = :perennialId")
    fun getByPerennialId(perennialId: Long): Flow<List<ActivityPerennialAssociation>>

    /**
     * Removes every seed link with this seedId, across all activities.
     */
    @Query("DELETE FROM activity_seed_associations WHERE seedId = :seedId")
    suspend fun removeByPlantId(seedId: Long)

    /**
     * GROUP BY returns each linked seedId once, however many activities reference it.
     */
    @Query("SELECT seedId FROM activity_seed_associations GROUP BY seedId")
    fun getAllActivityIds(): Flow<List<Int>>

    @Query("SELECT * FROM activity_seed_associations")
    fun getAllAssociations(): Flow<List<ActivitySeedAssociation>>

    /**
     * COUNT(*) emits 0, not null, when nothing matches.
     */
    @Query("SELECT COUNT(*) FROM activity_seed_associations WHERE seedId = :plantId")
    fun countByPlantId(plantId: Int): Flow<Int>

    @Query("SELECT COUNT(*) FROM activity_perennial_associations WHERE perennialId = :perennialId")
    fun countByPerennialId(perennialId: Int): Flow<Int>

    @Query("SELECT COUNT(*) FROM activity_seed_associations WHERE activityId = :activityId")
    fun countByActivityId(activityId: Long): Flow<Int>
}
