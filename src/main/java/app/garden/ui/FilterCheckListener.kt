package app.garden.ui

import android.widget.CompoundButton

/**
 * Kind 0 is the "all" box: checking it clears every type box. Any other kind is a type box:
 * checking it clears the "all" box.
 */
class FilterCheckListener(private val dialog: ActivityTypeFilterDialog, private val kind: Int) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (!isChecked) return
        if (kind == 0) {
            for (checkBox in dialog.checkBoxes.values) checkBox.isChecked = false
        } else {
            dialog.binding.checkboxAll.isChecked = false
        }
    }
}
