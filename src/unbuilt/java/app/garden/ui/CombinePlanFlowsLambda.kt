package app.garden.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

/** Combines the seed and note flows of the source and collects them. */
class CombinePlanFlowsLambda(val source: PlanDataSource) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val seeds = source.seedRepository.dao.observeAll()
        val notes = source.noteRepository.dao.observeAll()
        // collect() has no action, so the work is in the merge lambda. combine emits only after
        // both flows have emitted once.
        combine(seeds, notes, MergePlanDataLambda(1, source)).collect()
    }
}
