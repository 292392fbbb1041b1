package app.garden.ui

import com.zenvarel.hortuslogbook.GardenActivity

class ShowDialogLambda(
    private val viewModel: CalendarFragment,
    private val activity: GardenActivity,
    private val dialogHolder: PlantSelectionHolder
) {
    suspend operator fun invoke() {
        // The activity is saved first, then the dialog saves its plant links under its id.
        viewModel.viewModel.updateActivity(activity)
        dialogHolder.dialog.onActivitySaved(activity.id)
    }
}
