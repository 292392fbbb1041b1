/*
 * Holds one row's adapter and its seven child views: title, subtitle, chip and four buttons. The
 * views are looked up once at construction with requireViewById, which throws if any ID is
 * missing, so the row layout must contain all seven.
 */
package app.garden.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.zenvarel.hortuslogbook.R

class ActivityViewHolder(
    val adapter: GardenPlanAdapter,
    itemView: View,
) : RecyclerView.ViewHolder(itemView) {
    val titleView: TextView = itemView.requireViewById(R.id.plantName)
    val subtitleView: TextView = itemView.requireViewById(R.id.plantVariety)
    val chip: Chip = itemView.requireViewById(R.id.chip)
    val editButton: MaterialButton = itemView.requireViewById(R.id.btnEdit)
    val deleteButton: MaterialButton = itemView.requireViewById(R.id.btnDelete)
    val duplicateButton: MaterialButton = itemView.requireViewById(R.id.btnDuplicate)
    val moreButton: MaterialButton = itemView.requireViewById(R.id.btnMore)
}
