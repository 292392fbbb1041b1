package app.garden.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine

/**
 * collect suspends this coroutine for as long as the combined flow keeps emitting.
 */
class LoadPlantsLambda(@JvmField val owner: SeedViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val plantsFlow = owner.seedDao.observeAll()
        // Combines the stored plants with the current plant state and feeds every result to the collector
        combine(plantsFlow, owner.plantsState) { seeds, kinds ->
            if (kinds.isEmpty()) seeds else seeds.filter { s -> kinds.any { it.name == s.categoryKey } }
        }.collect { owner.seedsState.value = it }
    }
}
