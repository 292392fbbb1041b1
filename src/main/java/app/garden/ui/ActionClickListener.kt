/*
 * Handles the perennial editor's buttons, picking the behaviour from the action code given at
 * construction. Codes 0 to 3 open a date picker for one period type, and 4 starts the visible
 * fragment's attachment picker for this editor. Code 5 closes the dialog. Any other code reads the
 * form fields into a Perennial, passes it to the editor's save callback, notifies MainActivity and
 * closes the dialog.
 */
package app.garden.ui

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.zenvarel.hortuslogbook.MainActivity
import com.zenvarel.hortuslogbook.Perennial
import com.zenvarel.hortuslogbook.R
import app.domain.MultiplicationMethod
import app.domain.PerennialKeys
import app.domain.PeriodType

internal class ActionClickListener(
    private val owner: PerennialEditor,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> owner.pickDate(PeriodType.FLOWERING)
            1 -> owner.pickDate(PeriodType.HARVEST)
            2 -> owner.pickDate(PeriodType.PRUNING)
            3 -> owner.pickDate(PeriodType.MULTIPLICATION)
            4 -> {
                // Hands this editor to the attachment picker of the visible fragment
                val context = owner.context as? FragmentActivity
                context?.supportFragmentManager?.let { fm ->
                    val fragment = fm.fragments?.firstOrNull { it?.isVisible == true } ?: return
                    val helper = when (fragment) {
                        is NotesFragment -> fragment.lifecycleHelper
                        is SeedsFragment -> fragment.attachmentPicker
                        is PerennialListFragment -> fragment.attachmentPicker
                        else -> null
                    }
                    // The listener is set before start so the picked attachment is delivered to
                    // this editor.
                    helper?.listener = owner
                    helper?.start("NOTE")
                }
            }
            5 -> owner.dialog.dismiss()
            else -> {
                // On failed validation the method returns before dismissing, so the dialog stays
                // open for corrections.
                if (!owner.validateInputs()) return
                if (owner.validateInputs()) {
                    val name = owner.binding.rangeField.text.toString()
                    val context = owner.context
                    // Matches the range field's text against each key's localized name. With no
                    // match it throws with the error_type_empty message, and nothing is saved.
                    val type = PerennialKeys.items.firstOrNull {
                        it.getName(context) == name
                    } ?: throw IllegalArgumentException(context.getString(R.string.error_type_empty))

                    // An empty sort field becomes null and so gives a null method. Otherwise the
                    // localized name is looked up and its enum name is stored.
                    val methodName = owner.binding.sortField.text.toString().ifEmpty {
                        null
                    }
                    val method = methodName?.let { MultiplicationMethod.findByLocalizedName(context, it).name }

                    // The edited perennial keeps its id, and without an existing perennial 0 is
                    // passed.
                    val perennial = Perennial(
                        owner.perennial?.id ?: 0,
                        owner.binding.minAmountInput.text.toString(),
                        owner.binding.searchInput.text.toString().ifEmpty { null },
                        type.name,
                        owner.selectedPeriods.toList(),
                        method,
                        owner.binding.includeSwitch.isChecked,
                        owner.photoPath,
                        owner.binding.maxAmountInput.text.toString().ifEmpty { null }
                    )
                    // The save callback receives the new perennial paired with the editor's
                    // savedPhotoPath.
                    owner.onSave(Pair(perennial, owner.savedPhotoPath))
                    (context as? MainActivity)?.onItemSaved()
                }
                owner.dialog.dismiss()
            }
        }
    }
}
