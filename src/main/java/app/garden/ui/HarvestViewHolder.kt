package app.garden.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.GardenBinding

/**
 * One plant's harvest summary; its harvests are listed in the nested entries list.
 */
class HarvestViewHolder(val binding: GardenBinding) : RecyclerView.ViewHolder(binding.root) {

    val entriesAdapter = MultiTypeAdapter(NoteDiffCallback(6), 2)

    init {
        (binding.firstChild as RecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = entriesAdapter
        }
    }
}
