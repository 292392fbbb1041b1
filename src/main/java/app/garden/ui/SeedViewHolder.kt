/*
 * Caches the icon, title and subtitle views of one seed list row when the holder is constructed.
 * Each lookup uses !!, so a row layout missing any of these ids throws immediately.
 */
package app.garden.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvarel.hortuslogbook.R

class SeedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val icon: ImageView = itemView.findViewById<ImageView>(R.id.seedIcon)!!
    val title: TextView = itemView.findViewById<TextView>(R.id.seedTitle)!!
    val subtitle: TextView = itemView.findViewById<TextView>(R.id.seedSubtitle)!!

}
