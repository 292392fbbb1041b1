/*
 * Holds the views of one log entry row, each looked up once when the holder is built, together
 * with the edit and delete callbacks. Filling the views with an entry's data is left to the code
 * that binds the row.
 */
package app.garden.ui

import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Locale

/** ViewHolder for log entry items */
class LogEntryViewHolder(
    itemView: View,
    val onEdit: ActivityAction,
    val onDelete: ActivityAction,
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each lookup is non-null asserted, so a layout missing any of these ids fails as soon as the
     * holder is constructed.
     */
    val titleView: TextView = itemView.findViewById<TextView>(2131427405)!!
    val subtitleView: TextView =
        itemView.findViewById<TextView>(2131427400)!!
    val dateView: TextView = itemView.findViewById<TextView>(2131427402)!!
    val container: LinearLayout =
        itemView.findViewById<LinearLayout>(2131427679)!!
    val quantityView: TextView = itemView.findViewById<TextView>(2131427522)!!
    val notesView: TextView = itemView.findViewById<TextView>(2131428079)!!
    val editButton: ImageButton = itemView.findViewById<ImageButton>(2131427640)!!
    val deleteButton: ImageButton =
        itemView.findViewById<ImageButton>(2131427598)!!
    /**
     * Uses a day/month/year pattern, and each holder keeps one formatter that it reuses every time
     * the row is bound.
     */
    val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
}
