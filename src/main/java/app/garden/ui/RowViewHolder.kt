/*
 * Caches a row's title, subtitle and trash button at creation, and the !! makes a row layout
 * missing any of them fail when the holder is built.
 */
package app.garden.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.zenvarel.hortuslogbook.R

class RowViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val titleText: TextView = itemView.findViewById<TextView>(R.id.tvTitle)!!
    val subtitleText: TextView = itemView.findViewById<TextView>(R.id.tvSubtitle)!!
    val actionButton: MaterialButton = itemView.findViewById<MaterialButton>(R.id.btnTrash)!!
}
