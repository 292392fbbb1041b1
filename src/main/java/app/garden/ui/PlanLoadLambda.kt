package app.garden.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class PlanLoadLambda(private val fragment: GardenPlanFragment) {

        suspend operator fun invoke(view: CoroutineScope) {
            // Each mode from viewModeFlow goes to an EditModeUpdate for this fragment.
            fragment.viewModel.viewModeFlow.collectLatest(EditModeUpdate(fragment)::invoke)
        }
    }
