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
        // The date is built from the picked year, month and day.
        when (mode) {
            // DatePicker months run 0–11, so 0 becomes January.
            0 -> onDateSelected(LocalDate.of(year, month + 1, day))
            else -> onDateSelected(LocalDate.of(year, month + 1, day))
        }
    }
}
