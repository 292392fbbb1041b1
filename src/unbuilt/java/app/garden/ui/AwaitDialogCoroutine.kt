package app.garden.ui

import com.zenvarel.hortuslogbook.GardenActivity

class AwaitDialogCoroutine(
    private val fragment: ActivityLogFragment,
    private val activity: GardenActivity,
    private val dialogRef: DialogHolder,
) {
    /**
     * Deletes the activity first, then passes its id to the dialog.
     */
    suspend fun run() {
        fragment.viewModelDelegate.value.deleteActivity(activity)
        dialogRef.dialog.update(activity.id)
    }
}
