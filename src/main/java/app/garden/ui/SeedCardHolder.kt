package app.garden.ui

import androidx.recyclerview.widget.RecyclerView
import com.zenvarel.hortuslogbook.databinding.ItemSeedCardBinding

/**
 * Holder of a seed card in PlantCardAdapter.
 */
class SeedCardHolder(val adapter: PlantCardAdapter, val binding: ItemSeedCardBinding) :
    RecyclerView.ViewHolder(binding.root)
