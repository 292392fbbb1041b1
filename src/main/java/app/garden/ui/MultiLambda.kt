package app.garden.ui

import app.domain.PeriodType
import java.time.LocalDate

/**
 * A single function object whose behaviour depends on kind. For each kind, first and second must
 * have the types that branch casts to, or it throws ClassCastException.
 * The Room kinds 0, 1, 2 and 4 are in DaoLambda.
 */
class MultiLambda(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        // For this kind, p1 must be a LocalDate. The trailing 1 tells PeriodCallbackFunction that
        // the editor is a PerennialEditor.
        3 -> {
            val startDate = p1 as LocalDate
            val editor = first as PerennialEditor
            val periodType = second as PeriodType
            val title = editor.context.getString(2132018135)
            editor.showDatePicker(title, PeriodCallbackFunction(editor, periodType, startDate, 1))
            Unit
        }
        else -> {
            // Any kind not listed above lands here. The trailing 2 marks a SeedEditDialog.
            val startDate = p1 as LocalDate
            val dialog = first as SeedEditDialog
            val periodType = second as PeriodType
            val title = dialog.context.getString(2132018135)
            dialog.showDatePicker(title, PeriodCallbackFunction(dialog, periodType, startDate, 2))
            Unit
        }
    }
}

// showDatePicker takes a (LocalDate) -> Unit; PeriodCallbackFunction is an (Any?) -> Any?.
private fun PerennialEditor.showDatePicker(title: String, onDateSelected: PeriodCallbackFunction) = showDatePicker(title) { onDateSelected(it) }

private fun SeedEditDialog.showDatePicker(title: String, onDateSelected: PeriodCallbackFunction) = showDatePicker(title) { onDateSelected(it) }
