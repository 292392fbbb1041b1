package app.garden.ui

import com.zenvarel.hortuslogbook.GardenActivity

class ShowDialogLambda(
    private val viewModel: CalendarFragment,
    private val activity: GardenActivity,
    private val dialogHolder: PlantSelectionHolder
) {
    suspend operator fun invoke() {
        // The activity is deleted first, then the dialog opens with its id.
        viewModel.getViewModel().deleteActivity(activity)
        dialogHolder.dialog.show(activity.id)
    }
}
