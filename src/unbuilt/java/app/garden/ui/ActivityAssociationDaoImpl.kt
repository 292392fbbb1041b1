package app.garden.ui

import androidx.room.RoomDatabase
import com.zenvarel.hortuslogbook.ActivityPerennialAssociation
import com.zenvarel.hortuslogbook.ActivityPlantAssociationDao
import com.zenvarel.hortuslogbook.ActivitySeedAssociation
import app.support.MultiRoleAdapter
import database.LazyUtil
import flows.QueryFlows
import kotlinx.coroutines.flow.Flow

class ActivityAssociationDaoImpl(
    val __db: RoomDatabase,
) : ActivityPlantAssociationDao {
    val __converters: MultiRoleAdapter = MultiRoleAdapter(17)

    val __itemAdapter = AssociationInsertAdapter(0)

    val __itemAdapter_1 = AssociationInsertAdapter(1)

    /**
     * Each query is paired with the tables it reads; keep each array in step if a query starts
     * reading another table.
     */
    override fun getAllPerennialActivityIds(): Flow<List<Long>> {
        return QueryFlows.createFlow(
            __db,
            arrayOf("activity_perennial_associations"),
            LogbookQueryFunction(2),
        )
    }

    override fun countBySeedId(seedId: Int): Flow<Int> {
        return QueryFlows.createFlow(
            __db,
            arrayOf("activities", "activity_seed_associations"),
            GardenQuery(seedId, 1),
        )
    }

    override fun getByActivityId(activityId: Long): Flow<List<ActivitySeedAssociation>> {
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

    override fun getAllActivityIds(): Flow<List<Long>> {
        return QueryFlows.createFlow(
            __db,
            arrayOf("activity_seed_associations"),
            LogbookQueryFunction(3),
        )
    }

    /**
     * Both inserts go through MultiLambda, whose first argument selects the seed (0) or perennial
     * (1) association.
     */
    override suspend fun insertSeedAssociation(association: ActivitySeedAssociation) {
        LazyUtil.performSuspending(
            MultiLambda(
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
            MultiLambda(
              1,
                this@ActivityAssociationDaoImpl,
                association,
            ),
            __db,
            false,
            true,
        )
    }

    override fun countByPlantId(perennialId: Int): Flow<Int> {
        return QueryFlows.createFlow(
            __db,
            arrayOf("activities", "activity_perennial_associations"),
            GardenQuery(perennialId, 0),
        )
    }

    /**
     * IdQuery's second argument selects the statement: codes 0 and 1 are run as writes here, while
     * 2 and 3 back the read flows above.
     */
    override suspend fun removeByPlantId(perennialId: Long) {
        LazyUtil.performSuspending(
            IdQuery(perennialId, 0),
            __db,
            false,
            true,
        )
    }

    /**
     * Returns a count Flow over the perennial association table, unlike getByActivityId, which
     * returns seed associations.
     */
    override fun countByActivityId(activityId: Long): Flow<Int> {
        return QueryFlows.createFlow(
            __db,
            arrayOf("perennials", "activity_perennial_associations"),
            ActivityPlantsQuery(activityId, this, 1),
        )
    }

    /**
     * Runs through the same suspending write path as removeByPlantId, with the same flags.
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
