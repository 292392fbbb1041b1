/*
 * Formats chart axis values: kinds 0 and 1 read a day of the year and show day and short month,
 * and any other kind shows kilograms to one decimal place.
 */
package app.garden.ui

import com.github.mikephil.charting.formatter.ValueFormatter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ChartAxisFormatter(private val kind: Int) : ValueFormatter() {
    override fun getFormattedValue(state: Float): String = when (kind) {
        0 -> { // Day of year to date
            // The calendar keeps the current year and only the day changes, and the fraction is
            // dropped, so 32.7 becomes the 1st of February of this year.
            val calendar = Calendar.getInstance().apply {
                set(Calendar.DAY_OF_YEAR, state.toInt())
            }
            SimpleDateFormat("dd MMM", Locale.getDefault()).format(calendar.time)
        }
        1 -> { // Day of year to date
            val calendar = Calendar.getInstance().apply {
                set(Calendar.DAY_OF_YEAR, state.toInt())
            }
            SimpleDateFormat("dd MMM", Locale.getDefault()).format(calendar.time)
        }
        else -> { // Weight
            String.format(Locale.getDefault(), "%.1f kg", state)
        }
    }
}
