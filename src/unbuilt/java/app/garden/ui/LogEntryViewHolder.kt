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
    private val onEdit: ActivityAction,
    private val onDelete: ActivityAction,
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Views are looked up once here so binding does not repeat findViewById.
     */
    private val titleView: TextView = itemView.findViewById(2131427405)
    private val subtitleView: TextView =
        itemView.findViewById(2131427400)
    private val dateView: TextView = itemView.findViewById(2131427402)
    private val container: LinearLayout =
        itemView.findViewById(2131427679)
    private val quantityView: TextView = itemView.findViewById(2131427522)
    private val notesView: TextView = itemView.findViewById(2131428079)
    private val editButton: ImageButton = itemView.findViewById(2131427640)
    private val deleteButton: ImageButton =
        itemView.findViewById(2131427598)
    /**
     * One formatter per holder; SimpleDateFormat is not thread-safe. Output follows the device's
     * default locale.
     */
    private val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
}
