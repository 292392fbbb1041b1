/*
 * Holds the image and name views of one plot row; both are looked up once, and !! throws if the
 * layout lacks either id.
 */
package app.garden.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvarel.hortuslogbook.R

// Classe externe pour le ViewHolder
class PlotViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val imageView: ImageView = itemView.findViewById<ImageView>(R.id.imgPlot)!!
    val textView: TextView = itemView.findViewById<TextView>(R.id.txtPlotName)!!
}
