package app.garden.ui

import u4.F_2

class SeedLoadLambda(
    private val id: Int,
    private val owner: GardenPlanViewModel
) : suspend (F_2) -> Unit {

    override suspend fun invoke(scope: F_2) {
        // The plan is looked up by the id captured at construction.
        this.owner.repository.planDao.getPlanById(this.id)
    }
}
