package app.garden.ui

import android.view.View
import calendar.MonthData
import com.kizitonwose.calendar.view.CalendarView

class CalendarMonthClickListener(val owner: CalendarFragment, val data: MonthData, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val binding = owner.binding
        // Kind 0 passes the month one year before data.month. Any other kind passes the month one
        // year after. A null binding throws NullPointerException.
        if (kind == 0) {
            binding!!.calendarView.t0(data.month.minusYears(1))
        } else {
            binding!!.calendarView.t0(data.month.plusYears(1))
        }
    }
}
