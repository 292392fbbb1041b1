package app.garden.ui

import android.view.View

/**
 * Kind 0 applies the checked types (none when "all" is checked) and closes the sheet; any other
 * kind only closes it.
 */
class FilterButtonListener(private val dialog: ActivityTypeFilterDialog, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 0) {
            val selected = dialog.checkBoxes.filterValues { it.isChecked }.keys.toSet()
            dialog.onSelectionChanged(selected)
        }
        dialog.dialog.dismiss()
    }
}
