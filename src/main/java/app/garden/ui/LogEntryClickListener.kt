package app.garden.ui

import android.view.View
import com.zenvarel.hortuslogbook.GardenActivity

/** Kind 0 edits the row's activity, any other kind deletes it (after the holder's confirmation). */
class LogEntryClickListener(
    private val holder: LogEntryViewHolder,
    private val activity: GardenActivity,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 0) holder.onEdit(activity) else holder.onDelete(activity)
    }
}
