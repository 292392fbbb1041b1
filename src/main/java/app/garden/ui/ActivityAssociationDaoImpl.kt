package app.garden.ui

import androidx.room.RoomDatabase
import com.zenvarel.hortuslogbook.ActivityPerennialAssociation
import com.zenvarel.hortuslogbook.ActivityPlantAssociationDao
import com.zenvarel.hortuslogbook.ActivitySeedAssociation
import com.zenvarel.hortuslogbook.GardenActivity
import com.zenvarel.hortuslogbook.Perennial
import com.zenvarel.hortuslogbook.Seed
import kotlinx.coroutines.flow.Flow
import app.garden.ui.EntityInsertAdapter as AssociationInsertAdapter
import app.garden.ui.RoomShortNames as LazyUtil
import app.garden.ui.RoomShortNames as QueryFlows

@Suppress("UNCHECKED_CAST")
class ActivityAssociationDaoImpl(
    val __db: RoomDatabase,
) : ActivityPlantAssociationDao {
    val __converters: PeriodConverters = PeriodConverters()

    // The converters under the name ActivityPlantsQuery uses.
    val converters get() = __converters

    val __itemAdapter = AssociationInsertAdapter(0)

    val __itemAdapter_1 = AssociationInsertAdapter(1)

    /**
     * Each query is paired with the tables it reads; keep each array in step if a query starts
     * reading another table.
     */
    override fun getAllActivityPerennialAssociations(): Flow<List<ActivityPerennialAssociation>> {
        return QueryFlows.createFlow(
            __db,
            arrayOf("activity_perennial_associations"),
            LogbookQueryFunction(2),
        )
    }

    override fun activitiesForSeed(seedId: Int): Flow<List<GardenActivity>> {
        return QueryFlows.createFlow(
            __db,
            arrayOf("activities", "activity_seed_associations"),
            ActivityListQuery("SELECT a.* FROM activities a INNER JOIN activity_seed_associations asa ON a.id = asa.activity_id WHERE asa.seed_id = ? ORDER BY a.date DESC", emptyList(), 0, seedId.toLong()),
        )
    }

    override fun seedsForActivity(activityId: Long): Flow<List<Seed>> {
        return QueryFlows.createFlow(
            __db,
            arrayOf("seeds", "activity_seed_associations"),
            ActivityPlantsQuery(activityId, this, 0),
        )
    }

    override fun getByPerennialId(perennialId: Long): Flow<List<ActivityPerennialAssociation>> {
        return QueryFlows.createFlow(
            __db,
            arrayOf("activity_perennial_associations"),
            IdQuery(perennialId, 2),
        )
    }

    override fun getBySeedId(seedId: Long): Flow<List<ActivitySeedAssociation>> {
        return QueryFlows.createFlow(
            __db,
            arrayOf("activity_seed_associations"),
            IdQuery(seedId, 3),
        )
    }

    override fun getAllActivitySeedAssociations(): Flow<List<ActivitySeedAssociation>> {
        return QueryFlows.createFlow(
            __db,
            arrayOf("activity_seed_associations"),
            LogbookQueryFunction(3),
        )
    }

    /**
     * Both inserts go through DaoLambda, whose first argument selects the seed (0) or perennial
     * (1) association.
     */
    override suspend fun insertSeedAssociation(association: ActivitySeedAssociation) {
        LazyUtil.performSuspending(
            DaoLambda(
               0,
                this@ActivityAssociationDaoImpl,
                association,
            ),
            __db,
            false,
            true,
        )
    }

    override suspend fun insertPerennialAssociation(association: ActivityPerennialAssociation) {
        LazyUtil.performSuspending(
            DaoLambda(
              1,
                this@ActivityAssociationDaoImpl,
                association,
            ),
            __db,
            false,
            true,
        )
    }

    override fun activitiesForPerennial(perennialId: Int): Flow<List<GardenActivity>> {
        return QueryFlows.createFlow(
            __db,
            arrayOf("activities", "activity_perennial_associations"),
            ActivityListQuery("SELECT a.* FROM activities a INNER JOIN activity_perennial_associations apa ON a.id = apa.activity_id WHERE apa.perennial_id = ? ORDER BY a.date DESC", emptyList(), 0, perennialId.toLong()),
        )
    }

    /**
     * IdQuery's second argument selects the statement: codes 0 and 1 are run as writes here, while
     * 2 and 3 back the read flows above. This one removes the perennial links of an activity.
     */
    override suspend fun removeByPlantId(activityId: Long) {
        LazyUtil.performSuspending(
            IdQuery(activityId, 0),
            __db,
            false,
            true,
        )
    }

    /**
     * The perennials linked to an activity, unlike seedsForActivity, which returns seeds.
     */
    override fun perennialsForActivity(activityId: Long): Flow<List<Perennial>> {
        return QueryFlows.createFlow(
            __db,
            arrayOf("perennials", "activity_perennial_associations"),
            ActivityPlantsQuery(activityId, this, 1),
        )
    }

    /**
     * Runs through the same suspending write path as removeByPlantId, with the same flags; this
     * one removes the seed links of an activity.
     */
    override suspend fun deleteByActivityId(activityId: Long) {
        LazyUtil.performSuspending(
            IdQuery(activityId, 1),
            __db,
            false,
            true,
        )
    }

    companion object
}
