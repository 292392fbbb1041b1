package app.garden.ui

/**
 * Refreshes the calendar and shows the selected day's activities if a day is selected.
 */
internal fun refreshCalendar(fragment: CalendarFragment) {
                fragment.binding!!.calendarView.notifyCalendarChanged()
                val selectedDay = fragment.viewModel.gardenId.value
                // With no day selected only the calendar redraws; the day list stays as is.
                if (selectedDay != null) {
                    fragment.showDayActivities(selectedDay)
                }
}
