package app.garden.ui

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import app.ui.recycler.BaseViewHolder
import com.zenvarel.hortuslogbook.R

/**
 * Each view is looked up once per holder, so rebinding a row does not search the tree again.
 */
class PlantItemViewHolder(view: View) : BaseViewHolder(view) {
    val titleView: TextView = view.findViewById(R.id.plantNameText)
    val subtitleView: TextView = view.findViewById(R.id.plantInfoText)
    val editButton: ImageButton = view.findViewById(R.id.editPlantButton)
    val deleteButton: ImageButton = view.findViewById(R.id.deletePlantButton)
}
