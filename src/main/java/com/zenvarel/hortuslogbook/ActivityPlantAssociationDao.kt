/*
 * Room DAO for the join tables that link activities to seeds and to perennials. Inserts and
 * deletes are suspend functions. Every read returns a Flow, which Room emits again when the tables
 * it reads change, so observers see new or removed links without querying again. The join queries
 * take an id on one side and return the full rows on the other side.
 */
package com.zenvarel.hortuslogbook

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface ActivityPlantAssociationDao {
    /**
     * REPLACE overwrites a link with the same id or the same (activity, seed) pair.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSeedAssociation(association: ActivitySeedAssociation)

    /**
     * Returns the link rows themselves, not the seeds. An id with no links emits an empty list.
     */
    @Query("SELECT * FROM activity_seed_associations WHERE seed_id = :seedId")
    fun getBySeedId(seedId: Long): Flow<List<ActivitySeedAssociation>>

    // The seeds linked to one activity.
    @Query("SELECT s.* FROM seeds s INNER JOIN activity_seed_associations asa ON s.id = asa.seed_id WHERE asa.activity_id = :activityId")
    fun seedsForActivity(activityId: Long): Flow<List<Seed>>

    /**
     * Removes the seed links of one activity.
     */
    @Query("DELETE FROM activity_seed_associations WHERE activity_id = :activityId")
    suspend fun deleteSeedLinksByActivityId(activityId: Long)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPerennialAssociation(association: ActivityPerennialAssociation)

    /**
     * Emits the link rows for one perennial, or an empty list when it has none.
     */
    @Query("SELECT * FROM activity_perennial_associations WHERE perennial_id = :perennialId")
    fun getByPerennialId(perennialId: Long): Flow<List<ActivityPerennialAssociation>>

    /**
     * Removes the perennial links of one activity.
     */
    @Query("DELETE FROM activity_perennial_associations WHERE activity_id = :activityId")
    suspend fun deletePerennialLinksByActivityId(activityId: Long)

    /**
     * Emits every seed link row, with no filter or order.
     */
    @Query("SELECT * FROM activity_seed_associations")
    fun getAllActivitySeedAssociations(): Flow<List<ActivitySeedAssociation>>

    /**
     * Emits every perennial link row, with no filter or order.
     */
    @Query("SELECT * FROM activity_perennial_associations")
    fun getAllActivityPerennialAssociations(): Flow<List<ActivityPerennialAssociation>>

    // The activities linked to one seed, newest first.
    @Query("SELECT a.* FROM activities a INNER JOIN activity_seed_associations asa ON a.id = asa.activity_id WHERE asa.seed_id = :seedId ORDER BY a.date DESC")
    fun activitiesForSeed(seedId: Int): Flow<List<GardenActivity>>

    /**
     * Ordered by the activities' date column, with the highest value first. A perennial with no
     * links emits an empty list.
     */
    @Query("SELECT a.* FROM activities a INNER JOIN activity_perennial_associations apa ON a.id = apa.activity_id WHERE apa.perennial_id = :perennialId ORDER BY a.date DESC")
    fun activitiesForPerennial(perennialId: Int): Flow<List<GardenActivity>>

    // The perennials linked to one activity.
    @Query("SELECT p.* FROM perennials p INNER JOIN activity_perennial_associations apa ON p.id = apa.perennial_id WHERE apa.activity_id = :activityId")
    fun perennialsForActivity(activityId: Long): Flow<List<Perennial>>
}
