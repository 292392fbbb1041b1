/*
 * Handles the category picker's buttons by kind. Kind 0 selects every LogCategory, and kind 1
 * clears the selection; both then refresh views and warnings. Kind 2 passes copySelection's result
 * to onConfirm and dismisses, and any other kind only dismisses.
 */
package app.garden.ui

import android.view.View

class CategoryPickerButtonListener(
    private val dialog: CategoryPickerDialog,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                dialog.selectedCategories.addAll(LogCategory.entries)
                dialog.refreshViews()
                dialog.updateWarnings()
            }
            1 -> {
                dialog.selectedCategories.clear()
                dialog.refreshViews()
                dialog.updateWarnings()
            }
            2 -> {
                val selection = CategoryPickerDialog.copySelection(dialog.selectedCategories)
                // With no onConfirm set, the dialog still closes.
                dialog.onConfirm?.invoke(selection)
                dialog.dismiss()
            }
            else -> dialog.dismiss()
        }
    }

}
