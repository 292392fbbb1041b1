package app.garden.ui

import com.zenvarel.hortuslogbook.GardenActivity

/**
 * Hands [activity] to the fragment's activity-scoped view model.
 */
internal class GardenActivityCollector(
    private val fragment: GardenActivityFragment,
    private val activity: GardenActivity,
) {
    /**
     * The view model is read at call time, so the fragment must still be attached to its activity
     * here.
     */
    suspend operator fun invoke() {
        val vm = fragment.viewModel
        vm.deleteActivity(activity)
    }
}
