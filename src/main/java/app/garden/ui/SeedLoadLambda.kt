/*
 * Suspend function object that calls planDao.observeById with the stored id on the owner's
 * repository.
 */
package app.garden.ui

import kotlinx.coroutines.CoroutineScope

class SeedLoadLambda(
    private val id: Int,
    private val owner: GardenPlanViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        this.owner.repository.planDao.observeById(this.id)
    }
}
