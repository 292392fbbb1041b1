/*
 * Holds the title and subtitle views of a header row, each looked up once and throwing if the
 * layout lacks its id.
 */
package app.garden.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvarel.hortuslogbook.R

class TitleViewHolder(
    view: View
) : RecyclerView.ViewHolder(view) {
    val titleView: TextView = view.findViewById<TextView>(R.id.text_title)!!
    val subtitleView: TextView = view.findViewById<TextView>(R.id.text_subtitle)!!
}
