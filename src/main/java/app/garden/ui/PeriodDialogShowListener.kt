/*
 * Runs when a period-editing AlertDialog is shown and wires its start and end date buttons, which
 * are looked up only now because an AlertDialog's views are created when it is shown. Kind 0
 * treats data as a PerennialPeriod and owner as a PerennialEditor; any other kind treats them as a
 * SeedPeriod and a SeedEditDialog, and the casts throw if they do not match. Each button shows the
 * period's current date, formatted with the editor's dateFormatter, and gets a listener holding
 * startRef or endRef, refs shared with whoever built this listener.
 */
package app.garden.ui

import android.content.DialogInterface
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import com.zenvarel.hortuslogbook.PerennialPeriod
import com.zenvarel.hortuslogbook.SeedPeriod
import kotlin.jvm.internal.Ref
import java.time.LocalDate

class PeriodDialogShowListener(
    private val data: Any,
    private val owner: PhotoPickerListener,
    private val startRef: Ref.ObjectRef<LocalDate>,
    private val endRef: Ref.ObjectRef<LocalDate>,
    private val kind: Int,
) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        when (this.kind) {
            0 -> {
                val periodData = this.data as PerennialPeriod
                val editor = this.owner as PerennialEditor
                val wrapper = dialog as AlertDialog
                val startButton = wrapper.findViewById<Button>(2131428196)
                // A button that is not found is skipped rather than failing, and the other button
                // is still wired.
                if (startButton != null) {
                    startButton.text = periodData.startDate.format(editor.dateFormatter)
                    startButton.setOnClickListener(PeriodDateButtonListener(0, startButton, editor, this.startRef))
                }
                val endButton = wrapper.findViewById<Button>(2131427663)
                if (endButton != null) {
                    endButton.text = periodData.endDate.format(editor.dateFormatter)
                    endButton.setOnClickListener(PeriodDateButtonListener(1, endButton, editor, this.endRef))
                }
            }
            else -> {
                // Same wiring as kind 0, but with ButtonClickListener, looking up the same two
                // view ids in the dialog.
                val periodData = this.data as SeedPeriod
                val editor = this.owner as SeedEditDialog
                val wrapper = dialog as AlertDialog
                val startButton = wrapper.findViewById<Button>(2131428196)
                if (startButton != null) {
                    startButton.text = periodData.startDate.format(editor.dateFormatter)
                    startButton.setOnClickListener(ButtonClickListener(0, startButton, editor, this.startRef))
                }
                val endButton = wrapper.findViewById<Button>(2131427663)
                if (endButton != null) {
                    endButton.text = periodData.endDate.format(editor.dateFormatter)
                    endButton.setOnClickListener(ButtonClickListener(1, endButton, editor, this.endRef))
                }
            }
        }
    }
}
