/*
 * Forwards a view click to the log entry holder, calling its edit action for kind 0 and its delete
 * action for any other kind.
 */
package app.garden.ui

import android.view.View
import com.zenvarel.hortuslogbook.GardenActivity

class ClickForwarder(
    private val owner: LogEntryViewHolder,
    private val activity: GardenActivity,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> owner.onEdit(activity)
            else -> owner.onDelete(activity)
        }
    }
}
