/*
 * Holds the four views of one plant row, looked up once when the holder is created.
 */
package app.garden.ui

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView.ViewHolder as BaseViewHolder
import com.zenvarel.hortuslogbook.R

class PlantItemViewHolder(view: View) : BaseViewHolder(view) {
    /**
     * requireViewById throws if the id is absent, so a mismatched layout fails when the holder is
     * created.
     */
    val titleView: TextView = view.requireViewById(R.id.plantNameText)
    val subtitleView: TextView = view.requireViewById(R.id.plantInfoText)
    val editButton: ImageButton = view.requireViewById(R.id.editPlantButton)
    val deleteButton: ImageButton = view.requireViewById(R.id.deletePlantButton)
}
