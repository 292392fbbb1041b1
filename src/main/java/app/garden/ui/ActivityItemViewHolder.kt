/*
 * Holds the views of one garden activity row, looked up once so binding code can reuse them, along
 * with the edit callback; each !! throws NullPointerException at construction if the row layout
 * lacks that id.
 */
package app.garden.ui

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenvarel.hortuslogbook.GardenActivity

import java.text.SimpleDateFormat
import java.util.Locale

class ActivityItemViewHolder(
    view: View,
    val onEditActivity: (GardenActivity) -> Unit
) : RecyclerView.ViewHolder(view) {
    val titleView: TextView = view.findViewById<TextView>(2131427586)!!
    val varietyView: TextView = view.findViewById<TextView>(2131427406)!!
    val dateView: TextView = view.findViewById<TextView>(2131427605)!!
    val statusView: TextView = view.findViewById<TextView>(2131427713)!!
    val editButton: Button = view.findViewById<Button>(2131427640)!!
    val containerLayout: LinearLayout = view.findViewById<LinearLayout>(2131427611)!!
    val quantityView: TextView = view.findViewById<TextView>(2131428079)!!
    /**
     * Each holder gets its own day/month/year formatter in the device's default locale;
     * SimpleDateFormat keeps mutable state, so one instance should not be shared across threads.
     */
    val dateFormat: SimpleDateFormat = SimpleDateFormat(
        "dd/MM/yyyy",
        Locale.getDefault()
    )
}
