package app.garden.ui

import com.zenvarel.hortuslogbook.ActivityPerennialAssociation
import com.zenvarel.hortuslogbook.ActivityPlantAssociationDao
import com.zenvarel.hortuslogbook.ActivitySeedAssociation

/**
 * Replaces the perennial and seed associations of an activity.
 * (Wipes the old rows first, then inserts one association per id.)
 */
class PlantAssociationSaver(private val dao: ActivityPlantAssociationDao) {

    /**
     * Old rows are removed before inserting, so ids left out of perennialIds lose their
     * association; an empty list leaves the activity with none.
     */
    suspend fun savePerennialAssociations(activityId: Long, perennialIds: ArrayList<Int>) {
        dao.deletePerennialLinksByActivityId(activityId)
        // ---- insert fresh rows ----
        for (perennialId in perennialIds) {
            val association = ActivityPerennialAssociation(
                0,
                activityId,
                perennialId
            )
            dao.insertPerennialAssociation(association)
        }
    }

    suspend fun saveSeedAssociations(activityId: Long, seedIds: ArrayList<Int>) {
        dao.deleteSeedLinksByActivityId(activityId)
        // Each id gets its own insert, so a repeated id reaches the DAO once per occurrence.
        for (seedId in seedIds) {
            val association = ActivitySeedAssociation(
                0,
                activityId,
                seedId
            )
            dao.insertSeedAssociation(association)
        }
    }
}
