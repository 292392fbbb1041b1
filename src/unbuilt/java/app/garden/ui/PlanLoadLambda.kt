package app.garden.ui

import u4.CoroutineScope

class PlanLoadLambda(private val fragment: GardenPlanFragment) {

        suspend operator fun invoke(view: CoroutineScope) {
            // Hands viewModeFlow and an EditModeUpdate for this fragment to x4.X_2.e.
            x4.X_2.e(fragment.viewModel.viewModeFlow, EditModeUpdate(fragment)::invoke)
        }
    }
