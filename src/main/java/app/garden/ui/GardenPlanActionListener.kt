/*
 * Handles a click on a garden plan control according to the action code it was built with. Code 0
 * opens a settings editor, 1 opens a copy dialog with a suggested name, and 2 opens a delete
 * confirmation. Any other code saves the plan in a coroutine. Dialog buttons hand off to separate
 * listeners that receive the views and the plan, so input is read only when the user confirms. The
 * fragment supplies the context, strings, view model and coroutine scope.
 */
package app.garden.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import com.zenvarel.hortuslogbook.GardenPlan
import com.zenvarel.hortuslogbook.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.Locale
import kotlinx.coroutines.launch

class GardenPlanActionListener(
    val fragment: GardenPlanFragment,
    val plan: GardenPlan,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // There is no parent here; the view goes to the dialog through setView instead
                // of being attached.
                val dialogView: View = LayoutInflater.from(fragment.requireContext()).inflate(
                    R.layout.dialog_edit_plan_settings,
                    null as ViewGroup?
                )
                // requireViewById throws instead of returning null when the layout lacks the ID,
                // so a layout change fails here rather than later.
                val editPlanName: TextInputEditText =
                    dialogView.requireViewById<TextInputEditText>(R.id.edit_plan_name)
                val editPlanWidth: TextInputEditText =
                    dialogView.requireViewById<TextInputEditText>(R.id.edit_plan_width)
                val editPlanHeight: TextInputEditText =
                    dialogView.requireViewById<TextInputEditText>(R.id.edit_plan_height)
                val editPlanGridSize: TextInputEditText =
                    dialogView.requireViewById<TextInputEditText>(R.id.edit_plan_grid_size)
                val switchDefaultPlan: SwitchMaterial =
                    dialogView.requireViewById<SwitchMaterial>(R.id.switch_default_plan)
                editPlanName.setText(plan.name)
                // Each size is written as a plain integer through the default locale; for example,
                // widthCm 300 fills the field with 300.
                editPlanWidth.setText(String.format(Locale.getDefault(), "%d", plan.widthCm))
                editPlanHeight.setText(String.format(Locale.getDefault(), "%d", plan.heightCm))
                editPlanGridSize.setText(String.format(Locale.getDefault(), "%d", plan.gridSizeCm))
                switchDefaultPlan.setChecked(plan.isDefault)
                // The switch is disabled on the current default plan, so this dialog can make a
                // plan the default but cannot clear that flag.
                switchDefaultPlan.setEnabled(!plan.isDefault)
                val builder = MaterialAlertDialogBuilder(fragment.requireContext())
                builder.setTitle(R.string.activity_edit_plan)
                builder.setView(dialogView)
                val string11: Int = R.string.button_save
                // Receives the field views rather than their text, so it reads whatever the user
                // has typed when Save is pressed.
                val saveListener: GardenPlanSaveListener = GardenPlanSaveListener(
                    editPlanName,
                    plan,
                    editPlanWidth,
                    editPlanHeight,
                    editPlanGridSize,
                    fragment,
                    switchDefaultPlan
                )
                builder.setPositiveButton(string11, saveListener)
                val string11Listener: Int = R.string.button_cancel
                // A null listener makes Cancel only dismiss the dialog.
                builder.setNegativeButton(string11Listener, null)
                builder.show()
                return
            }

            1 -> {
                val dialogView2: View =
                    LayoutInflater.from(fragment.requireContext()).inflate(
                        R.layout.dialog_rename_plan,
                        null as ViewGroup?
                    )
                val editName: TextInputEditText = dialogView2.requireViewById<TextInputEditText>(R.id.edit_plan_name)
                // Prefills the name by formatting plan.name into the copy-suffix string resource.
                editName.setText(fragment.getString(R.string.copy_plan_name_suffix, plan.name))
                val builder2 = MaterialAlertDialogBuilder(fragment.requireContext())
                builder2.setTitle(R.string.copy_plan)
                builder2.setView(dialogView2)
                builder2.setPositiveButton(
                    R.string.copy,
                    DialogClickListener3(editName, fragment, plan, 0)
                )
                builder2.setNegativeButton(R.string.button_cancel, null)
                builder2.show()
                return
            }

            2 -> {
                // The plan count is read once per click from the view model's current list.
                val planCount: Int =
                    fragment.viewModel.plans.value
                        .size
                // With one plan or none, deletion isn't offered; for example, a list of size 1
                // shows an error dialog whose only button is OK.
                if (planCount <= 1) {
                    val builder3 = MaterialAlertDialogBuilder(fragment.requireContext())
                    builder3.setTitle(R.string.error_delete_last_plan)
                    builder3.setMessage(R.string.describe_delete_last_plan)
                    builder3.setPositiveButton(R.string.button_ok, null)
                    builder3.show()
                    return
                }
                val builder4 = MaterialAlertDialogBuilder(fragment.requireContext())
                builder4.setTitle(R.string.delete_plan_confirmation)
                val message = fragment.getString(R.string.delete_plan_confirmation_message, plan.name)
                builder4.setMessage(message)
                // Deletion runs only from this positive button; Cancel just closes the dialog.
                builder4.setPositiveButton(
                    R.string.delete,
                    ConfirmDeleteListener(fragment, plan, 0)
                )
                builder4.setNegativeButton(R.string.button_cancel, null)
                builder4.show()
            }

            else -> {
                // Runs the save in the fragment's lifecycleScope, so the save is cancelled if the
                // fragment is destroyed first.
                fragment.lifecycleScope.launch { SavePlanLambda(fragment, plan)() }
            }
        }
    }
}
