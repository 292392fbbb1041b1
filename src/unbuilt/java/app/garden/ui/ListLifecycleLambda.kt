package app.garden.ui

import androidx.lifecycle.Z_2
import u4.F_2

class ListLifecycleLambda(private val fragment: GardenPlanFragment) : suspend (F_2) -> Unit {
    override suspend fun invoke(scope: F_2) {
        // Reading viewLifecycleOwner throws if the fragment has no view yet.
        Z_2.j(fragment.viewLifecycleOwner, PlanLoadLauncher(fragment))
    }
}
