/*
 * Redraws the fragment's calendar view, throwing if its binding is already null.
 */
package app.garden.ui

class CalendarRefreshLambda(
    private val calendarHolder: CalendarFragment,
) {
    suspend operator fun invoke() {
        val binding = calendarHolder.binding!!
        binding.calendarView.notifyCalendarChanged()
    }
}
