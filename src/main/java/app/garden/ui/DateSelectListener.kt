/*
 * Stores a picked date in a shared Ref holder and shows it on the button, formatted with the
 * SeedEditDialog's dateFormatter.
 */
package app.garden.ui

import android.widget.Button
import kotlin.jvm.internal.Ref
import java.time.LocalDate

class DateSelectListener(
    private val selector: Int,
    private val dateButton: Button,
    private val owner: SeedEditDialog,
    private val dateRef: Ref.ObjectRef<LocalDate>
) : (LocalDate) -> Unit {
    override fun invoke(date: LocalDate) {
        (selector).let { switch ->
            when (selector) {
                // Selector 0 and every other value run the same two steps, so the selector never
                // changes the result.
                0 -> {
                    dateRef.element = date
                    dateButton.text = date.format(owner.dateFormatter)
                    return@let
                }
            }
            dateRef.element = date
            dateButton.text = date.format(owner.dateFormatter)
        }
    }
}
