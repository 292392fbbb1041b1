package app.garden.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import com.zenvarel.hortuslogbook.GardenPlan
import com.zenvarel.hortuslogbook.R
import i.e_2
import j2.b_2
import java.util.Locale
import u4.J_2
import x4.h0_2

/**
 * One listener serves several buttons: action 0 edits settings, 1 copies, 2 deletes, and any other
 * value runs SavePlanLambda.
 */
class GardenPlanActionListener(
    val fragment: GardenPlanFragment,
    val plan: GardenPlan,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // There is no parent here; the view goes to the dialog through builder.t instead
                // of being attached.
                val dialogView: View = LayoutInflater.from(fragment.requireContext()).inflate(
                    R.layout.dialog_edit_plan_settings,
                    null as ViewGroup?
                )
                val editPlanName: TextInputEditText =
                    dialogView.findViewById(R.id.edit_plan_name)
                val editPlanWidth: TextInputEditText =
                    dialogView.findViewById(R.id.edit_plan_width)
                val editPlanHeight: TextInputEditText =
                    dialogView.findViewById(R.id.edit_plan_height)
                val editPlanGridSize: TextInputEditText =
                    dialogView.findViewById(R.id.edit_plan_grid_size)
                val switchDefaultPlan: SwitchMaterial =
                    dialogView.findViewById(R.id.switch_default_plan)
                editPlanName.setText(plan.name)
                // The default locale is used, so the digits follow the user's locale settings.
                editPlanWidth.setText(String.format(Locale.getDefault(), "%d", plan.widthCm))
                editPlanHeight.setText(String.format(Locale.getDefault(), "%d", plan.heightCm))
                editPlanGridSize.setText(String.format(Locale.getDefault(), "%d", plan.gridSizeCm))
                switchDefaultPlan.setChecked(plan.isDefault)
                // The default plan's switch is disabled, so a plan cannot be unset as default
                // here, only promoted.
                switchDefaultPlan.setEnabled(!plan.isDefault)
                val builder = b_2(fragment.requireContext())
                builder.s(R.string.activity_edit_plan)
                builder.t(dialogView)
                val string11: Int = R.string.button_save
                // The listener holds the input fields themselves, so their contents are read when
                // Save is pressed.
                val saveListener: DialogClickListener3 = DialogClickListener3(
                    editPlanName,
                    plan,
                    editPlanWidth,
                    editPlanHeight,
                    editPlanGridSize,
                    fragment,
                    switchDefaultPlan
                )
                builder.q(string11, saveListener)
                val string11Listener: Int = R.string.button_cancel
                builder.n(string11Listener, null)
                builder.j()
                return
            }

            1 -> {
                val dialogView2: View =
                    LayoutInflater.from(fragment.requireContext()).inflate(
                        R.layout.dialog_rename_plan,
                        null as ViewGroup?
                    )
                val editName: TextInputEditText = dialogView2.findViewById(R.id.edit_plan_name)
                // The suggested copy name is built from the current plan name.
                editName.setText(fragment.getString(R.string.copy_plan_name_suffix, plan.name))
                val builder2 = b_2(fragment.requireContext())
                builder2.s(R.string.copy_plan)
                builder2.t(dialogView2)
                builder2.q(
                    R.string.copy,
                    PlanNameDialogListener(editName, fragment, plan, 0)
                )
                builder2.n(R.string.button_cancel, null)
                builder2.j()
                return
            }

            2 -> {
                // The casts throw if plans is not an h0_2 or g() does not return a List.
                val planCount: Int =
                    ((fragment.viewModel.planStore.plans as h0_2)
                        .g() as List<*>)
                        .size
                // At least one plan must remain, so with zero or one plan an explanation replaces
                // the delete confirmation.
                if (planCount <= 1) {
                    val builder3 = b_2(fragment.requireContext())
                    builder3.s(R.string.error_delete_last_plan)
                    val messageParams: e_2 = builder3.m as e_2
                    messageParams.f = messageParams.a.getText(R.string.describe_delete_last_plan)
                    builder3.q(R.string.button_ok, null)
                    builder3.j()
                    return
                }
                val builder4 = b_2(fragment.requireContext())
                builder4.s(R.string.delete_plan_confirmation)
                val message = fragment.getString(R.string.delete_plan_confirmation_message, plan.name)
                (builder4.m as e_2).f = message
                builder4.q(
                    R.string.delete,
                    ConfirmDeleteListener(fragment, plan, 0)
                )
                builder4.n(R.string.button_cancel, null)
                builder4.j()
            }

            else -> {
                // lifecycleScope is cancelled when the fragment is destroyed.
                J_2.l(fragment.lifecycleScope, null, null, SavePlanLambda(fragment, plan, null), 3)
            }
        }
    }
}
