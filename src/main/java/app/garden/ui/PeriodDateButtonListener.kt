/*
 * Opens the editor's date picker for a period's start (kind 0) or end (any other kind). The picker
 * title uses the matching string, and the picked date goes to a ReverseDateSelectListener built on
 * the same button, editor and shared date holder.
 */
package app.garden.ui

import android.view.View
import android.widget.Button
import com.zenvarel.hortuslogbook.R
import kotlin.jvm.internal.Ref
import java.time.LocalDate

private typealias DateSelectedListener = ReverseDateSelectListener

class PeriodDateButtonListener (
    private val kind: Int,
    private val button: Button,
    private val editor: PerennialEditor,
    private val target: Ref.ObjectRef<LocalDate>
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val owner = this.editor
                val sourceView = this.button
                val target = this.target
                // The start button passes kind 1 to the date listener and the end button passes
                // kind 0, so the two classes number their cases in opposite order.
                owner.showDatePicker(
                    sourceView.getContext().getString(R.string.start_date),
                    DateSelectedListener(1, sourceView, owner, target)
                )
            }
            else -> {
                val owner = this.editor
                val sourceView = this.button
                val target = this.target
                owner.showDatePicker(
                    sourceView.getContext().getString(R.string.end_date),
                    DateSelectedListener(0, sourceView, owner, target)
                )
            }
        }
    }
}
