/*
 * Forwards every value of the fragment view model's notesFlow to a StatsBinder built from the
 * fragment and 8.
 */
package app.garden.ui

import app.stats.StatsBinder
import kotlinx.coroutines.CoroutineScope

class PlanFlowCollectorLambda(
    private val fragment: NotesFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = fragment.viewModel
        // Collecting a state flow never completes
        viewModel.notesFlow.collect(StatsBinder(fragment, 8))
    }

}
