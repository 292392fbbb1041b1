/*
 * Routes a two-value callback by kind, casting both values and both held objects to the types that
 * kind expects, so a mismatched pairing throws ClassCastException. Kinds 0 to 2 receive an
 * activity and a flag and start a coroutine that saves or updates it. The remaining kinds receive
 * a start and end date and swap one period in the editor's list before redrawing its chips.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.GardenActivity
import com.zenvarel.hortuslogbook.PerennialPeriod
import com.zenvarel.hortuslogbook.SeedPeriod
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import java.time.LocalDate

/**
 * Two-argument callback shared by the activity forms and the period pickers.
 * kind: 0 = save an activity, 1 and 2 = update an activity, 3 = new dates for a perennial period,
 * other = new dates for a seed period.
 */
internal class PeriodUpdateCallback(
    private val kind: Int,
    private val fragment: Any,
    private val dialog: Any,
) : (Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                val activity = p1 as GardenActivity
                val isChecked = p2 as Boolean
                val fragment = fragment as CalendarFragment
                val dialog = dialog as PlantSelectionHolder
                fragment.lifecycleScope.launch {
                    scheduleNotificationCoroutine(fragment, activity, isChecked, dialog)
                }
            }
            1 -> {
                val activity = p1 as GardenActivity
                // The unused flag is still cast, so a non-Boolean second value fails here.
                p2 as Boolean
                val fragment = fragment as CalendarFragment
                val dialog = dialog as PlantSelectionHolder
                fragment.lifecycleScope.launch {
                    ShowDialogLambda(fragment, activity, dialog).invoke()
                }
            }
            2 -> {
                val activity = p1 as GardenActivity
                p2 as Boolean
                val fragment = fragment as ActivityLogFragment
                val dialog = dialog as PlantSelectionHolder
                // This scope follows the fragment's view, so the work is cancelled when the view
                // is destroyed rather than the fragment.
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    AwaitDialogCoroutine(fragment, activity, dialog).run()
                }
            }
            3 -> {
                val state = p1 as LocalDate
                val end = p2 as LocalDate
                val editor = fragment as PerennialEditor
                val period = dialog as PerennialPeriod
                val periods = editor.selectedPeriods
                // Removal matches by equality and the replacement keeps the old type but is
                // appended at the end; if no equal period is present, the new one is still added.
                periods.remove(period)
                periods.add(PerennialPeriod(period.type, state, end))
                editor.refreshChips()
            }
            else -> {
                val state = p1 as LocalDate
                val end = p2 as LocalDate
                val form = fragment as SeedEditDialog
                val period = dialog as SeedPeriod
                val periods = form.periods
                periods.remove(period)
                periods.add(SeedPeriod(period.type, state, end))
                form.rebuildPeriodChips()
            }
        }
    }
}
