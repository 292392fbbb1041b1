/*
 * Shared click listener where kind picks the behaviour, and target and state are cast to the types
 * that kind expects, so a wrong pairing fails with ClassCastException only when clicked. Kinds 0
 * and 1 build the same 25-colour palette and differ only in the kind passed to ColorSwatchAdapter
 * and ColorPickerClickListener, which also receive the shared IntRef. The calendar branch turns
 * the clicked date into epoch millis at local midnight in the device's default zone, so the same
 * date maps to different millis across zones. It stores that value in gardenIdState, lists the
 * day's activities unless selectionMode is NONE, and redraws the calendar.
 */
package app.garden.ui

import android.graphics.Color
import android.view.View
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.kizitonwose.calendar.core.CalendarDay as CalendarDayData
import com.kizitonwose.calendar.view.CalendarView
import java.time.ZoneId
import kotlin.jvm.internal.Ref

// Kinds 0 and 1 open the colour picker dialog; any other kind selects the clicked calendar day.
class ViewClickHandler(val target: Any, val state: Any, val view: View, val kind: Int) : View.OnClickListener {
    /**
     * The colour listener and calendar cast use this.view, the view captured at construction, not
     * the clicked view parameter.
     */
    override fun onClick(view: View) {
        // Any kind other than 0 or 1, including negatives, takes the calendar path.
        when (kind) {
            // The palette is rebuilt on each click, and its order defines the indices the listener
            // sees; the identical list in kind 1 must be edited alongside it if both should match.
            0 -> { val fragment = target as GardenPlanFragment; val colorIndex = state as Ref.IntRef; val colors = intArrayOf(Color.parseColor("#A5D6A7"), Color.parseColor("#81C784"), Color.parseColor("#4CAF50"), Color.parseColor("#FFF59D"), Color.parseColor("#FFD54F"), Color.parseColor("#FFB300"), Color.parseColor("#FFAB91"), Color.parseColor("#FF8A65"), Color.parseColor("#FF5722"), Color.parseColor("#90CAF9"), Color.parseColor("#42A5F5"), Color.parseColor("#1E88E5"), Color.parseColor("#CE93D8"), Color.parseColor("#AB47BC"), Color.parseColor("#D7CCC8"), Color.parseColor("#BCAAA4"), Color.parseColor("#A1887F"), Color.parseColor("#8D6E63"), Color.parseColor("#795548"), Color.parseColor("#5D4037"), Color.parseColor("#F5F5F5"), Color.parseColor("#E0E0E0"), Color.parseColor("#9E9E9E"), Color.parseColor("#616161"), Color.parseColor("#424242")); val context = fragment.requireContext(); val integers = colors.toList().toTypedArray(); val adapter = ColorSwatchAdapter(fragment, colors, context, integers, 0); val builder = MaterialAlertDialogBuilder(fragment.requireContext()); builder.setTitle(2132018423); builder.setAdapter(adapter, ColorPickerClickListener(colorIndex, colors, this.view, 0)); builder.show() }
            // Identical to kind 0 except for the trailing 1 given to the adapter and listener.
            1 -> { val fragment = target as GardenPlanFragment; val colorIndex = state as Ref.IntRef; val colors = intArrayOf(Color.parseColor("#A5D6A7"), Color.parseColor("#81C784"), Color.parseColor("#4CAF50"), Color.parseColor("#FFF59D"), Color.parseColor("#FFD54F"), Color.parseColor("#FFB300"), Color.parseColor("#FFAB91"), Color.parseColor("#FF8A65"), Color.parseColor("#FF5722"), Color.parseColor("#90CAF9"), Color.parseColor("#42A5F5"), Color.parseColor("#1E88E5"), Color.parseColor("#CE93D8"), Color.parseColor("#AB47BC"), Color.parseColor("#D7CCC8"), Color.parseColor("#BCAAA4"), Color.parseColor("#A1887F"), Color.parseColor("#8D6E63"), Color.parseColor("#795548"), Color.parseColor("#5D4037"), Color.parseColor("#F5F5F5"), Color.parseColor("#E0E0E0"), Color.parseColor("#9E9E9E"), Color.parseColor("#616161"), Color.parseColor("#424242")); val context = fragment.requireContext(); val integers = colors.toList().toTypedArray(); val adapter = ColorSwatchAdapter(fragment, colors, context, integers, 1); val builder = MaterialAlertDialogBuilder(fragment.requireContext()); builder.setTitle(2132018423); builder.setAdapter(adapter, ColorPickerClickListener(colorIndex, colors, this.view, 1)); builder.show() }
            else -> { val data = target as CalendarDayData; val calendar = state as CalendarFragment; val calendarView = this.view as CalendarView; val epochMillis = data.date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(); val dateState = calendar.getViewModel().gardenIdState; dateState.value = epochMillis; if (calendar.selectionMode != SelectionMode.NONE) { calendar.showDayActivities(epochMillis) }; calendarView.r0() }
        }
    }
}

/**
 * Private accessor the calendar branch uses to reach viewModel.
 */
private fun CalendarFragment.getViewModel(): CalendarViewModel = viewModel

// Redraws every day cell, so the previously selected day loses its mark.
private fun CalendarView.r0() = notifyCalendarChanged()
