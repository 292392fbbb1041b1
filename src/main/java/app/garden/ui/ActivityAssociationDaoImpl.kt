/*
 * Implements the activity-to-plant link DAO on a Room database. Each read method returns a Flow
 * from createFlow, which runs a query lambda on a connection and runs it again whenever one of the
 * listed tables changes. Each write goes through performSuspending inside a transaction. The SQL
 * work is handed to small lambda classes picked by an integer code, and this instance is passed to
 * ActivityPlantsQuery and DaoLambda. The casts on the returned Flows are unchecked because the
 * lambdas' result types are erased, and the class-level suppression silences those warnings.
 */
package app.garden.ui

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import com.zenvarel.hortuslogbook.ActivityPerennialAssociation
import com.zenvarel.hortuslogbook.ActivityPlantAssociationDao
import com.zenvarel.hortuslogbook.ActivitySeedAssociation
import com.zenvarel.hortuslogbook.GardenActivity
import com.zenvarel.hortuslogbook.Perennial
import com.zenvarel.hortuslogbook.Seed
import kotlinx.coroutines.flow.Flow
import app.garden.ui.EntityInsertAdapter as AssociationInsertAdapter

@Suppress("UNCHECKED_CAST")
class ActivityAssociationDaoImpl(
    val __db: RoomDatabase,
) : ActivityPlantAssociationDao {
    /**
     * One converter instance is created per DAO and shared through the converters property instead
     * of being built per query.
     */
    val __converters: PeriodConverters = PeriodConverters()

    // The converters under the name ActivityPlantsQuery uses.
    val converters get() = __converters

    val __itemAdapter = AssociationInsertAdapter(0)

    val __itemAdapter_1 = AssociationInsertAdapter(1)

    /**
     * The false argument means the query is not wrapped in a transaction. Only changes to the
     * perennial link table make this flow emit a fresh list.
     */
    override fun getAllActivityPerennialAssociations(): Flow<List<ActivityPerennialAssociation>> {
        return createFlow(
            __db,
            false,
            arrayOf("activity_perennial_associations"),
            LogbookQueryFunction(2),
        ) as Flow<List<ActivityPerennialAssociation>>
    }

    /**
     * Joins activities to the seed links, keeps only the rows for seedId and orders them newest
     * date first. The Int id is widened to Long to bind the single placeholder. Both tables are
     * watched, so a change to either one runs the query again.
     */
    override fun activitiesForSeed(seedId: Int): Flow<List<GardenActivity>> {
        return createFlow(
            __db,
            false,
            arrayOf("activities", "activity_seed_associations"),
            ActivityListQuery("SELECT a.* FROM activities a INNER JOIN activity_seed_associations asa ON a.id = asa.activity_id WHERE asa.seed_id = ? ORDER BY a.date DESC", emptyList(), 0, seedId.toLong()),
        )
    }

    /**
     * Watches both the seeds table and the link table, so editing a seed or relinking it makes the
     * flow emit again.
     */
    override fun seedsForActivity(activityId: Long): Flow<List<Seed>> {
        return createFlow(
            __db,
            false,
            arrayOf("seeds", "activity_seed_associations"),
            ActivityPlantsQuery(activityId, this, 0),
        ) as Flow<List<Seed>>
    }

    /**
     * Filters by perennialId but watches only the link table, so an edit to a perennial row alone
     * does not make this flow emit.
     */
    override fun getByPerennialId(perennialId: Long): Flow<List<ActivityPerennialAssociation>> {
        return createFlow(
            __db,
            false,
            arrayOf("activity_perennial_associations"),
            IdQuery(perennialId, 2),
        ) as Flow<List<ActivityPerennialAssociation>>
    }

    override fun getBySeedId(seedId: Long): Flow<List<ActivitySeedAssociation>> {
        return createFlow(
            __db,
            false,
            arrayOf("activity_seed_associations"),
            IdQuery(seedId, 3),
        ) as Flow<List<ActivitySeedAssociation>>
    }

    override fun getAllActivitySeedAssociations(): Flow<List<ActivitySeedAssociation>> {
        return createFlow(
            __db,
            false,
            arrayOf("activity_seed_associations"),
            LogbookQueryFunction(3),
        ) as Flow<List<ActivitySeedAssociation>>
    }

    /**
     * Both inserts go through DaoLambda, whose first argument selects the seed (0) or perennial
     * (1) association.
     */
    override suspend fun insertSeedAssociation(association: ActivitySeedAssociation) {
        // With read-only false and in-transaction true, the insert runs as a write in its own
        // transaction. A failure rolls it back and surfaces to the suspended caller.
        performSuspending(
            __db,
            false,
            true,
            DaoLambda(
               0,
                this@ActivityAssociationDaoImpl,
                association,
            ),
        )
    }

    override suspend fun insertPerennialAssociation(association: ActivityPerennialAssociation) {
        performSuspending(
            __db,
            false,
            true,
            DaoLambda(
              1,
                this@ActivityAssociationDaoImpl,
                association,
            ),
        )
    }

    /**
     * Uses the same join and newest-first order as activitiesForSeed, but against the perennial
     * link table. The Int id is widened to Long for the placeholder.
     */
    override fun activitiesForPerennial(perennialId: Int): Flow<List<GardenActivity>> {
        return createFlow(
            __db,
            false,
            arrayOf("activities", "activity_perennial_associations"),
            ActivityListQuery("SELECT a.* FROM activities a INNER JOIN activity_perennial_associations apa ON a.id = apa.activity_id WHERE apa.perennial_id = ? ORDER BY a.date DESC", emptyList(), 0, perennialId.toLong()),
        )
    }

    /**
     * IdQuery's second argument selects the statement: codes 0 and 1 are run as writes here, while
     * 2 and 3 back the read flows above. This one removes the perennial links of an activity.
     */
    override suspend fun deletePerennialLinksByActivityId(activityId: Long) {
        performSuspending(
            __db,
            false,
            true,
            IdQuery(activityId, 0),
        )
    }

    /**
     * The perennials linked to an activity, unlike seedsForActivity, which returns seeds.
     */
    override fun perennialsForActivity(activityId: Long): Flow<List<Perennial>> {
        return createFlow(
            __db,
            false,
            arrayOf("perennials", "activity_perennial_associations"),
            ActivityPlantsQuery(activityId, this, 1),
        ) as Flow<List<Perennial>>
    }

    /**
     * Runs through the same suspending write path as deletePerennialLinksByActivityId, with the same flags; this
     * one removes the seed links of an activity.
     */
    override suspend fun deleteSeedLinksByActivityId(activityId: Long) {
        performSuspending(
            __db,
            false,
            true,
            IdQuery(activityId, 1),
        )
    }

    companion object
}
