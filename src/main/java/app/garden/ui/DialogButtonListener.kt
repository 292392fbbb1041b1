/*
 * Handles the activity-type filter dialog's buttons: mode 0 only dismisses, and any other mode
 * builds the selection, reports it through the dialog's callback, then dismisses.
 */
package app.garden.ui

import android.view.View

class DialogButtonListener(
    val owner: ActivityTypeFilterDialog,
    val mode: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> owner.dialog.dismiss()
            else -> {
                // A checked "all" box means no filtering, passed on as an empty set.
                val selected = if (owner.binding.checkboxAll.isChecked) {
                    emptySet()
                } else {
                    // Keys of ticked boxes form the selection, so ticking none also yields an
                    // empty set.
                    owner.checkBoxes.filterValues { it.isChecked }.map { it.key }.toSet()
                }

                owner.onSelectionChanged.invoke(selected)
                owner.dialog.dismiss()
            }
        }
    }
}
