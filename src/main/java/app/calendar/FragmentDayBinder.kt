package app.calendar

import android.view.View
import app.garden.ui.CalendarFragment
import com.kizitonwose.calendar.core.CalendarDay
import com.kizitonwose.calendar.view.CalendarView
import com.kizitonwose.calendar.view.MonthDayBinder
import com.kizitonwose.calendar.view.ViewContainer

/** Holds the binder config of the calendar: the day binder the day cells read. */
class DayBinderConfig(val dayBinder: MonthDayBinder<*>)

/** One day cell with the DayViewBinder that fills it. */
class DayCell(view: View, val binder: DayViewBinder) : ViewContainer(view)

/**
 * Day binder of the calendar fragment; each cell gets a DayViewBinder on the cell's view.
 */
class FragmentDayBinder(val fragment: CalendarFragment, val calendarView: CalendarView) : MonthDayBinder<DayCell> {
    private val config = DayBinderConfig(this)

    override fun create(view: View): DayCell {
        val binder = DayViewBinder(config)
        binder.dayView = view
        return DayCell(view, binder)
    }

    override fun bind(container: DayCell, data: CalendarDay) {
        container.binder.bind(data)
    }
}
