/*
 * Handles a chosen garden activity on the calendar for CalendarFragment. Kind 0 opens an
 * ActivityFormDialog filled with the activity and its date. Any other kind asks for confirmation
 * and then deletes the activity through the fragment.
 */
package app.garden.ui

import androidx.appcompat.app.AlertDialog
import com.zenvarel.hortuslogbook.GardenActivity
import com.zenvarel.hortuslogbook.R

class ActivityAction(
	private val owner: CalendarFragment,
	private val kind: Int,
	) : (GardenActivity) -> Unit {
	override fun invoke(activity: GardenActivity) {
        when (kind) {
			0 -> {
                val holder = PlantSelectionHolder()
                val context = owner.requireContext()
                val dialog = ActivityFormDialog(
                    context = context,
                    initialDate = activity.date,
                    activity = activity,
                    onSave = PeriodUpdateCallback(1, owner, holder)
                )
                // The save callback takes the holder before the dialog exists, so the dialog is
                // put into the holder here, before show.
                holder.dialog = dialog
                dialog.show()
            }
			else -> {
                val context = owner.requireContext()
                // The activity is deleted only from the positive button; the negative button has
                // no listener and just closes the dialog.
                AlertDialog.Builder(context)
                    .setTitle(owner.getString(R.string.delete_activity_title))
                    .setMessage(owner.getString(R.string.delete_activity_confirmation))
                    .setPositiveButton(owner.getString(R.string.delete)) { _, _ ->
                        owner.deleteGardenActivity(activity)
                    }
                    .setNegativeButton(owner.getString(R.string.cancel), null)
                    .show()
            }
		}
	}
}
