/*
 * Builds and shows a bottom sheet with an "all" checkbox and one checkbox per activity type, then
 * checks the boxes that match the starting selection. The boxes are kept in checkBoxes, keyed by
 * type in enum order. The listeners created here get this dialog so they can reach that map and
 * the binding. show() must run before dialog or binding are read, since both are lateinit.
 */
package app.garden.ui

import android.content.Context
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.LinearLayout

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zenvarel.hortuslogbook.databinding.DialogActivityFilterBinding

import kotlin.enums.EnumEntries

import app.domain.ActivityType

class ActivityTypeFilterDialog(
    val context: Context,
    val items: EnumEntries<ActivityType>,
    val initialSelection: LinkedHashSet<ActivityType>,
    val onSelectionChanged: (Set<ActivityType>) -> Unit
) {
    /**
     * Set only inside show(). Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var dialog: BottomSheetDialog
    lateinit var binding: DialogActivityFilterBinding
    val checkBoxes = LinkedHashMap<ActivityType, CheckBox>()

    fun show() {
        dialog = BottomSheetDialog(context)
        binding = DialogActivityFilterBinding.inflate(LayoutInflater.from(context))
        dialog.setContentView(binding.root)

        // Listeners are attached before the initial checks below, so the isChecked assignments
        // there can also fire them.
        binding.checkboxAll.setOnCheckedChangeListener(FilterCheckListener(this, 0))

        // Une case à cocher par type, dans l'ordre de l'énumération
        for (item in items) {
            val checkBox = CheckBox(context)
            checkBox.text = item.label(checkBox.context)
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // setMargins takes raw pixels, so the 16 is not scaled by screen density.
            params.setMargins(0, 0, 0, 16)
            checkBox.layoutParams = params
            checkBox.setOnCheckedChangeListener(FilterCheckListener(this, 1))
            checkBoxes[item] = checkBox
            binding.checkboxContainer.addView(checkBox)
        }

        binding.applyButton.setOnClickListener(FilterButtonListener(this, 0))
        binding.cancelButton.setOnClickListener(FilterButtonListener(this, 1))

        // Aucune sélection initiale : seule la case « tout » est cochée
        if (initialSelection.isEmpty()) {
            binding.checkboxAll.isChecked = true
            for (checkBox in checkBoxes.values) {
                checkBox.isChecked = false
            }
        } else {
            binding.checkboxAll.isChecked = false
            for (item in initialSelection) {
                // A selected type with no box among items is skipped by the safe call.
                checkBoxes[item]?.isChecked = true
            }
        }

        dialog.show()
    }
}
