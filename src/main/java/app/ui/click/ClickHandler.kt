/*
 * Routes view clicks to one of seven actions chosen by the integer kind given at construction,
 * casting target and argument to the types that action expects. Kinds 2 and 4 build the same
 * date-range picker dialog for a perennial or a seed period, and share mutable start and end date
 * holders between the dialog's show listener and its positive-button listener. Kind 5 toggles a
 * category in a picker dialog and refreshes it. The other kinds forward the argument to a
 * callback, or close a dialog and open notes. A kind that does not match its target fails with
 * ClassCastException at click time, not at construction.
 */
package app.ui.click

import android.content.Context
import android.content.DialogInterface as DialogWrapper
import android.view.View
import app.garden.ui.ActivityAdapter
import app.garden.ui.ActivityItemViewHolder
import app.garden.ui.CategoryPickerDialog
import app.garden.ui.DialogClickListener3
import app.garden.ui.LogCategory
import app.garden.ui.PerennialEditor
import app.garden.ui.ActivitySelectionToggle as PerennialLoader
import app.garden.ui.PeriodDialogShowListener
import app.garden.ui.PeriodUpdateCallback
import app.garden.ui.SeedEditDialog
import com.zenvarel.hortuslogbook.GardenActivity
import com.zenvarel.hortuslogbook.MainActivity
import com.zenvarel.hortuslogbook.PerennialPeriod
import com.zenvarel.hortuslogbook.R
import com.zenvarel.hortuslogbook.SeedPeriod
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.time.LocalDate
import kotlin.jvm.internal.Ref
import planting.PlantPlacementDialog

class ClickHandler : View.OnClickListener {

    /**
     * Selects the branch in onClick; any value other than 1 to 6 falls through to the
     * edit-activity callback.
     */
    val kind: Int
    /**
     * Target and argument are held untyped and each branch casts them, so the pair must match what
     * that kind's branch expects.
     */
    val target: Any?
    val argument: Any?

    constructor(kind: Int, target: Any?, argument: Any?) {
        this.kind = kind
        this.target = target
        this.argument = argument
    }

    override fun onClick(v: View) {
        when (kind) {
            // The listener is optional; when the adapter has none, the safe call makes the click a
            // no-op.
            1 -> {
                (target as ActivityAdapter).clickListener?.invoke(argument as GardenActivity)
            }
            2 -> {
                val editor = target as PerennialEditor
                val period = argument as PerennialPeriod
                // The callback gets tag 3 here and 4 in the seed branch; these tags, with the two
                // listener tags below, are the only differences between the two branches.
                val holder = PeriodUpdateCallback(3, editor, period)
                // Ref.ObjectRef gives mutable holders seeded with the period's current dates; the
                // same instances go to both listeners below, so a value stored in element by one
                // is the value the other reads.
                val startDate = Ref.ObjectRef<LocalDate>()
                startDate.element = period.startDate
                val endDate = Ref.ObjectRef<LocalDate>()
                endDate.element = period.endDate
                val ctx = editor.context
                val builder = MaterialAlertDialogBuilder(ctx).apply {
                    val title = ctx.getString(R.string.locale_DP_date_selection_dialog_title)
                    setTitle(title)
                    // Setting the layout id makes the dialog inflate the date picker layout itself.
                    setView(R.layout.dialog_datepicker)
                    setPositiveButton(ctx.getString(R.string.locale_date_time_picker_positive_button),
                        DialogClickListener3(holder, startDate, endDate, 2)
                    )
                    // A null listener lets the negative button simply close the dialog without
                    // calling anything here.
                    setNegativeButton(ctx.getString(R.string.locale_date_time_picker_negative_button), null)
                }
                val dialog = builder.create()
                // The show listener is attached after create() and before show(), so it is in
                // place when the dialog first appears.
                dialog.setOnShowListener(PeriodDialogShowListener(period, editor, startDate, endDate, 0))
                dialog.show()
            }
            3 -> {
                (target as DialogWrapper).dismiss()
                // The wrapping dialog is dismissed first, whether or not the placement dialog's
                // context turns out to be a MainActivity.
                val placementDialog = argument as PlantPlacementDialog
                val context = placementDialog.context as Context
                // Safe cast: when the context is not a MainActivity, nothing happens beyond the
                // dismissal.
                val activity = context as? MainActivity
                if (activity != null) {
                    activity.showNotesFragment()
                    // The prompt is read from the placement dialog's context again, the same
                    // activity checked above.
                    val prompt = (placementDialog.context as Context).getString(R.string.prompt_add_note)
                    placementDialog.showMessage(prompt)
                }
            }
            4 -> {
                // Same flow as kind 2, but for a SeedEditDialog and SeedPeriod, with its own tags
                // for the callback and both listeners.
                val editor = target as SeedEditDialog
                val period = argument as SeedPeriod
                val holder = PeriodUpdateCallback(4, editor, period)
                val startDate = Ref.ObjectRef<LocalDate>()
                startDate.element = period.startDate
                val endDate = Ref.ObjectRef<LocalDate>()
                endDate.element = period.endDate
                val ctx = editor.context
                val builder = MaterialAlertDialogBuilder(ctx).apply {
                    val title = ctx.getString(R.string.locale_DP_date_selection_dialog_title)
                    setTitle(title)
                    setView(R.layout.dialog_datepicker)
                    setPositiveButton(ctx.getString(R.string.locale_date_time_picker_positive_button),
                        DialogClickListener3(holder, startDate, endDate, 3)
                    )
                    setNegativeButton(ctx.getString(R.string.locale_date_time_picker_negative_button), null)
                }
                val dialog = builder.create()
                dialog.setOnShowListener(PeriodDialogShowListener(period, editor, startDate, endDate, 1))
                dialog.show()
            }
            5 -> {
                val dialog = target as CategoryPickerDialog
                val cat = argument as LogCategory
                // Toggles membership: a present category is removed and an absent one added, so
                // two clicks restore the set; views and warnings are refreshed after every toggle.
                if (dialog.selectedCategories.contains(cat)) {
                    dialog.selectedCategories.remove(cat)
                } else {
                    dialog.selectedCategories.add(cat)
                }
                dialog.refreshViews()
                dialog.updateWarnings()
            }
            // Passes the activity's id as a string rather than the activity itself.
            6 -> {
                (target as PerennialLoader).invoke((argument as GardenActivity).id.toString())
            }
            else -> {
                (target as ActivityItemViewHolder).onEditActivity.invoke(argument as GardenActivity)
            }
        }
    }
}
