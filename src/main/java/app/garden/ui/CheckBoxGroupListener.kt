package app.garden.ui

import android.widget.CheckBox
import android.widget.CompoundButton
import com.google.android.material.checkbox.MaterialCheckBox

class CheckBoxGroupListener(
    private val owner: ActivityTypeFilterDialog,
    private val kind: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, checked: Boolean) {
        // Only a check reacts, and unchecking never touches other boxes. Unchecking the others
        // fires their listeners with checked false, which they ignore, so this cannot loop.
        when(kind) {
            0 -> {
                // checking this box clears every box in the map
                if(checked)
                    owner.checkBoxes
                        .forEach { (_, cb) -> cb.isChecked = false }
            }
            else -> {
                // checking this box clears the binding's check box
                if (checked) {
                    with(owner.binding) {
                        checkboxAll.isChecked = false
                    }
                }
            }
        }
    }
}
