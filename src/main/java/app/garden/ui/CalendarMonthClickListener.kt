/*
 * Scrolls the owning fragment's calendar one year back from this month when kind is 0, and one
 * year forward for any other kind.
 */
package app.garden.ui

import android.view.View
import com.kizitonwose.calendar.core.CalendarMonth

class CalendarMonthClickListener(val owner: CalendarFragment, val data: CalendarMonth, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val binding = owner.binding
        if (kind == 0) {
            binding!!.calendarView.scrollToMonth(data.yearMonth.minusYears(1))
        } else {
            binding!!.calendarView.scrollToMonth(data.yearMonth.plusYears(1))
        }
    }
}
