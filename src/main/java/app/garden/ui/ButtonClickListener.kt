/*
 * Opens the seed dialog's date picker on click, titled by mode, with a callback built from the
 * same button, dialog and shared date reference.
 */
package app.garden.ui

import android.view.View
import android.widget.Button
import com.zenvarel.hortuslogbook.R
import kotlin.jvm.internal.Ref
import java.time.LocalDate

private typealias DatePickedCallback = DateSelectListener

class ButtonClickListener(
    val mode: Int,
    val button: Button,
    val owner: SeedEditDialog,
    val ref: Ref.ObjectRef<LocalDate>,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                owner.showDatePicker(
                    button.context.getString(R.string.pick_sown_date),
                    DatePickedCallback(0, button, owner, ref),
                )
            }

            else -> {
                // Every mode except 0 lands here and hands the callback 1, so mode 5 gets the
                // harvest title and callback mode 1.
                owner.showDatePicker(
                    button.context.getString(R.string.pick_expected_harvest_date),
                    DatePickedCallback(1, button, owner, ref),
                )
            }
        }
    }
}
