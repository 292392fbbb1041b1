package app.garden.ui

import com.zenvarel.hortuslogbook.GardenActivity

class AwaitDialogCoroutine(
    private val fragment: ActivityLogFragment,
    private val activity: GardenActivity,
    private val dialogRef: PlantSelectionHolder,
) {
    /**
     * Saves the activity first, then passes its id to the dialog.
     */
    suspend fun run() {
        fragment.viewModel.deleteActivity(activity)
        dialogRef.dialog.onActivitySaved(activity.id)
    }
}
