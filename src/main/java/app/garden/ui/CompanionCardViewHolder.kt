package app.garden.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.ItemBinding

/**
 * An advice card listing plants: companion advice shows each plant with its companions, the other
 * categories show plant names only.
 */
class CompanionCardViewHolder(val fragment: PlantingAdviceFragment, val binding: ItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    val companionAdapter = MultiTypeAdapter(fragment.viewModel, 0)
    val otherAdapter = MultiTypeAdapter(fragment.viewModel, 1)

    init {
        (binding.secondView as RecyclerView).layoutManager = LinearLayoutManager(binding.root.context)
    }
}
