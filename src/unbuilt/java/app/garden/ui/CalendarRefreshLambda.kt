package app.garden.ui

import com.kizitonwose.calendar.view.CalendarView

class CalendarRefreshLambda(
    private val calendarHolder: CalendarFragment,
) {
    suspend operator fun invoke() {
        // Throws if the binding was already cleared.
        val binding = calendarHolder.binding!!
        (binding.calendarView as CalendarView).r0()
    }
}
