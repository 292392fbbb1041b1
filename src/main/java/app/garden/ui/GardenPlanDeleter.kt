package app.garden.ui

import com.zenvarel.hortuslogbook.GardenPlan

/**
 * Deletes [plan] through the database's garden plan DAO.
 */
internal class GardenPlanDeleter(
    private val repository: DatabaseHolder,
    private val plan: GardenPlan,
) {
    suspend operator fun invoke() {
        // The DAO is fetched on each call; the plan is deleted as given.
        val dao = repository.database.gardenPlanDao()
        dao.delete(plan)
    }
}
