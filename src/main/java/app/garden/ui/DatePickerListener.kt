package app.garden.ui

import android.app.DatePickerDialog
import android.widget.DatePicker
import java.time.LocalDate

class DatePickerListener(
    val onDateSelected: (LocalDate) -> Unit,
    val mode: Int,
) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(
        view: DatePicker?,
        year: Int,
        month: Int,
        day: Int,
    ) {
        // The picked year is not used; the date is placed in the current year.
        when (mode) {
            // DatePicker months run 0–11, so 0 becomes January; picking 29 February throws
            // DateTimeException outside leap years.
            0 -> onDateSelected(LocalDate.now().withMonth(month + 1).withDayOfMonth(day))
            else -> onDateSelected(LocalDate.now().withMonth(month + 1).withDayOfMonth(day))
        }
    }
}
