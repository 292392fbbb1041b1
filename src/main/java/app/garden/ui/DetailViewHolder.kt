/*
 * Holds the four text views of one detail row, looked up once when the holder is built so binding
 * code can set them directly.
 */
package app.garden.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvarel.hortuslogbook.R

class DetailViewHolder(
    view: View
) : RecyclerView.ViewHolder(view) {
    /**
     * The layout ids, not the field names, decide which view each field holds, and each `!!`
     * throws at construction if the inflated layout lacks that id.
     */
    val rankView: TextView = view.findViewById<TextView>(R.id.text_date)!!
    val nameView: TextView = view.findViewById<TextView>(R.id.text_action_note)!!
    val detailView: TextView = view.findViewById<TextView>(R.id.text_action_type)!!
    val valueView: TextView = view.findViewById<TextView>(R.id.text_value)!!
}
