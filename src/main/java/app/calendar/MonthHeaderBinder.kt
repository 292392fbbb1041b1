/*
 * Builds and fills the calendar's month header. create finds the four header views once per
 * recycled container. bind then writes the month name and year for the month being shown, and sets
 * fresh listeners on the two year buttons.
 */
package app.calendar

import android.view.View
import android.widget.TextView
import app.garden.ui.CalendarFragment
import app.garden.ui.CalendarMonthClickListener
import com.kizitonwose.calendar.core.CalendarMonth
import com.kizitonwose.calendar.view.MonthHeaderFooterBinder
import com.kizitonwose.calendar.view.ViewContainer
import com.zenvarel.hortuslogbook.R
import java.time.format.TextStyle
import java.util.Locale

class MonthHeaderContainer(view: View) : ViewContainer(view) {
    /**
     * The !! makes container creation throw when the header layout lacks one of these ids.
     */
    val monthText: TextView = view.findViewById<TextView>(R.id.calendarMonthText)!!
    val yearText: TextView = view.findViewById<TextView>(R.id.calendarYearText)!!
    val firstButton: View = view.findViewById<View>(R.id.btnPrevYear)!!
    val secondButton: View = view.findViewById<View>(R.id.btnNextYear)!!
}

/**
 * Month header: month name and year, with buttons one year back and one year on.
 */
class MonthHeaderBinder(private val fragment: CalendarFragment) : MonthHeaderFooterBinder<MonthHeaderContainer> {
    override fun create(view: View) = MonthHeaderContainer(view)

    override fun bind(container: MonthHeaderContainer, data: CalendarMonth) {
        val yearMonth = data.yearMonth
        // The year goes through the default locale, so its digits follow that locale's numerals.
        container.yearText.text = String.format(Locale.getDefault(), "%d", yearMonth.year)
        container.monthText.text = yearMonth.month.getDisplayName(TextStyle.FULL, Locale.getDefault())
        // A new listener is set on every bind because containers are reused across months. Each
        // listener must capture the month now shown, with code 0 for the back button and 1 for the
        // next.
        container.firstButton.setOnClickListener(CalendarMonthClickListener(fragment, data, 0))
        container.secondButton.setOnClickListener(CalendarMonthClickListener(fragment, data, 1))
    }
}
