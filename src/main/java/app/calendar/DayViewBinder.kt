/*
 * Fills one calendar day cell from a CalendarDay. It writes the day number and colours it by
 * whether the day is in the shown month. It reveals marker views for period types stored for that
 * date, and for the same month and day in other years. It also draws a circle for the selected
 * date or today. Callers must assign dayView before the first bind, and config must hold a
 * FragmentDayBinder whose fragment is a CalendarFragment, or the casts throw ClassCastException.
 */
package app.calendar

import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import app.domain.PeriodType
import app.garden.ui.CalendarFragment
import app.garden.ui.PlantViewHolder
import app.garden.ui.ViewClickHandler
import com.kizitonwose.calendar.core.CalendarDay
import com.kizitonwose.calendar.core.DayPosition
import com.kizitonwose.calendar.view.CalendarView
import com.kizitonwose.calendar.view.ViewContainer
import com.zenvarel.hortuslogbook.R
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.Locale

class DayViewBinder(
    private val config: DayBinderConfig,
) {
    private var data: Any? = null
    /**
     * Must be assigned before bind runs; reading it uninitialised throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dayView: View
    /**
     * Built from dayView on the first bind and reused afterwards, so it keeps wrapping the view
     * dayView held at that moment.
     */
    private var viewContainer: ViewContainer? = null

    fun bind(data: Any?) {
        this@DayViewBinder.data = data
        viewContainer ?: run { viewContainer = PlantViewHolder(dayView) }
        dayView.run {
            when (data) {
                is CalendarDay -> {
                    tag = data.date.hashCode()
                    val binder = config.dayBinder as FragmentDayBinder
                    (viewContainer as PlantViewHolder).run {
                        val fragment = binder.fragment as CalendarFragment
                        // Formatting with the default locale makes the digits follow the device's
                        // locale.
                        nameView.text =
                            String.format(
                                Locale.getDefault(),
                                "%d",
                                data.date.dayOfMonth,
                            )
                        // Only days inside the displayed month get markers, a click handler and
                        // circles; in-date and out-date cells take the else branch.
                        when (data.position) {
                            DayPosition.MonthDate -> {
                                nameView.setTextColor(
                                    fragment.headerFormatter.value,
                                )
                                iconView.visibility = View.GONE

                                CalendarFragment.hideChipGroup(this)

                                // Types stored under this exact date; null when there is no entry,
                                // which is treated as an empty list below.
                                val types = fragment.viewModel.periodTypes.value[data.date]
                                // Takes every other key with the same month and day-of-month, so
                                // the same calendar day in another year counts, while day 15 of a
                                // different month does not.
                                val otherSelectedTypes =
                                    fragment.viewModel.periodTypes.value
                                        .filterKeys { it != data.date && it.dayOfMonth == data.date.dayOfMonth && it.month == data.date.month }
                                        .values
                                        .flatten()
                                val commonTypes = (types ?: emptyList()) + otherSelectedTypes
                                // The loop only ever sets marker views VISIBLE, and a type found
                                // in both lists just sets the same view twice.
                                commonTypes.forEach { type ->
                                    val periodName = type.substringBefore(":")
                                    // Text before the first colon is the enum name, so
                                    // "HARVEST:abc" gives "HARVEST", and a string without a colon
                                    // is used whole. An unknown name makes valueOf throw
                                    // IllegalArgumentException, which is logged and skips only
                                    // that entry.
                                    try {
                                        when (PeriodType.valueOf(periodName)) {
                                            PeriodType.PLANTING -> deleteButton.visibility =
                                                View.VISIBLE

                                            PeriodType.FLOWERING -> detailsButton.visibility =
                                                View.VISIBLE

                                            PeriodType.HARVEST -> harvestView.visibility =
                                                View.VISIBLE

                                            PeriodType.SOWING -> progressView.visibility =
                                                View.VISIBLE

                                            PeriodType.PRUNING -> notesView.visibility =
                                                View.VISIBLE

                                            PeriodType.MULTIPLICATION -> menuView.visibility =
                                                View.VISIBLE
                                        }
                                    } catch (e: IllegalArgumentException) {
                                        Log.e("HomeFragment", "Invalid period type: $periodName", e)
                                    }
                                }
                                view.setOnClickListener(
                                    ViewClickHandler(
                                        data,
                                        fragment,
                                        binder.calendarView as CalendarView,
                                        2,
                                    ),
                                )

                                // gardenId is read as epoch milliseconds and turned into a local
                                // date in the system time zone; when it is null no selection
                                // circle is drawn and only the today check runs.
                                val epochMillis = fragment.viewModel.gardenId.value
                                if (epochMillis != null) {
                                    val selectedDate =
                                        Instant
                                            .ofEpochMilli(epochMillis)
                                            .atZone(ZoneId.systemDefault())
                                            .toLocalDate()
                                    if (data.date == selectedDate) {
                                        iconView.visibility = View.VISIBLE
                                        // mutate gives this cell its own drawable state, so the
                                        // tint does not change the shared circle_background used
                                        // by other cells.
                                        val circle =
                                            ContextCompat.getDrawable(
                                                fragment.requireContext(),
                                                R.drawable.circle_background,
                                            )?.mutate()
                                        circle!!.setTint(
                                            ContextCompat.getColor(
                                                fragment.requireContext(),
                                                R.color.green_dark,
                                            ),
                                        )
                                        iconView.background = circle
                                        // Returning here skips the today check, so a selected date
                                        // that is also today shows the dark green circle.
                                        return
                                    }
                                }
                                // Today is taken in the system default zone; any other in-month
                                // day ends with the icon hidden.
                                if (data.date == LocalDate.now()) {
                                    iconView.visibility = View.VISIBLE
                                    val circle =
                                        ContextCompat.getDrawable(
                                            fragment.requireContext(),
                                            R.drawable.circle_background,
                                        )?.mutate()
                                    circle!!.setTint(
                                        ContextCompat.getColor(
                                            fragment.requireContext(),
                                            R.color.green,
                                        ),
                                    )
                                    iconView.background = circle
                                } else {
                                    iconView.visibility = View.GONE
                                }
                            }

                            else -> {
                                // Days outside the month get the title colour and a hidden icon,
                                // with no markers and no click listener set in this branch.
                                nameView.setTextColor(
                                    fragment.dayTitleFormatter.value,
                                )
                                iconView.visibility = View.GONE
                                CalendarFragment.hideChipGroup(this)
                            }
                        }
                    }
                }

                else -> throw IllegalArgumentException("Invalid day type: $data")
            }
        }
    }
}
