/*
 * Shows cards for either perennials or seeds, with the choice fixed once by the constructor's
 * viewType rather than per item. onCreateViewHolder inflates the matching binding into a holder.
 * onBindViewHolder casts holder and item and hands both to the matching bind method, which fills
 * text, hides empty optional views, loads the photo and wires five callbacks with the bound item.
 * The diff callback is also built with a value that depends on this mode.
 */
package app.garden.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.domain.PlantTypeLookup
import com.bumptech.glide.Glide
import com.zenvarel.hortuslogbook.Perennial
import com.zenvarel.hortuslogbook.Seed
import com.zenvarel.hortuslogbook.databinding.ItemPlantCardBinding
import com.zenvarel.hortuslogbook.databinding.ItemSeedCardBinding
import java.io.File

/**
 * Lists perennials (viewType 0) or seeds (any other viewType).
 */
class PlantCardAdapter(
    private val viewType: Int,
    val onCardClick: (Any) -> Unit,
    val onDeleteClick: (Any) -> Unit,
    val onWaterClick: (Any) -> Unit,
    val onNoteClick: (Any) -> Unit,
    val onEditClick: (Any) -> Unit
) : ListAdapter<Any, RecyclerView.ViewHolder>(
    NoteDiffCallback(if (viewType == VIEW_TYPE_MATERIAL) 8 else 11)
) {

    companion object {
        /**
         * Constructor value selecting perennial cards; every other value selects seed cards.
         */
        private const val VIEW_TYPE_MATERIAL = 0
    }

    /**
     * The RecyclerView-supplied viewType parameter is ignored; the adapter-wide this.viewType
     * decides, so all holders in one adapter share one layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (this.viewType) {
            VIEW_TYPE_MATERIAL -> {
                val binding = ItemPlantCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                MaterialCardHolder(this, binding)
            }
            else -> {
                val binding = ItemSeedCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                SeedCardHolder(this, binding)
            }
        }
    }

    /**
     * Precondition: every submitted item must be a Perennial when the mode is 0 and a Seed
     * otherwise, or these casts throw ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            VIEW_TYPE_MATERIAL -> {
                val materialHolder = holder as MaterialCardHolder
                val item = getItem(position) as Perennial
                bindMaterialCard(materialHolder, item)
            }
            else -> {
                val seedHolder = holder as SeedCardHolder
                val item = getItem(position) as Seed
                bindSeedCard(seedHolder, item)
            }
        }
    }

    /**
     * Callbacks receive the Perennial typed as Any, so listeners must check the type themselves.
     */
    private fun bindMaterialCard(holder: MaterialCardHolder, material: Perennial) {
        val context = holder.binding.root.context
        holder.binding.materialName.text = material.commonName
        // Localized label of the perennial's type
        holder.binding.materialAttributes.text =
            PlantTypeLookup.findByName(material.typeKey).label(context)
        holder.binding.materialVariety.text = material.variety ?: ""
        // Null and empty text both collapse the view with GONE, so an absent variety takes no
        // space in the card.
        holder.binding.materialVariety.visibility = if (material.variety.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.binding.materialNotes.text = material.notes ?: ""
        holder.binding.materialNotes.visibility = if (material.notes.isNullOrEmpty()) View.GONE else View.VISIBLE

        // Image
        if (material.photoPath != null && File(material.photoPath).exists()) {
            // The photo is shown only when a path is set and that file still exists on disk; Glide
            // loads it from the File and center-crops it.
            holder.binding.materialPhoto.visibility = View.VISIBLE
            Glide.with(holder.itemView.context)
                .load(File(material.photoPath))
                .centerCrop()
                .into(holder.binding.materialPhoto)
        } else {
            // Hiding here matters because holders are recycled: a view reused from an item with a
            // photo would otherwise keep its visibility.
            holder.binding.materialPhoto.visibility = View.GONE
        }

        // Listeners are reset on every bind so that they capture the current item, not one from an
        // earlier binding of this recycled holder.
        holder.binding.materialCard.setOnClickListener { onCardClick(material) }
        holder.binding.editButton.setOnClickListener { onEditClick(material) }
        holder.binding.deleteButton.setOnClickListener { onDeleteClick(material) }
        holder.binding.waterButton.setOnClickListener { onWaterClick(material) }
        holder.binding.noteButton.setOnClickListener { onNoteClick(material) }
    }

    /**
     * Same steps as bindMaterialCard for Seed items, minus the type label; callbacks receive the
     * Seed.
     */
    private fun bindSeedCard(holder: SeedCardHolder, seed: Seed) {
        holder.binding.seedName.text = seed.seedName
        holder.binding.seedVariety.text = seed.varietyName ?: ""
        holder.binding.seedVariety.visibility = if (seed.varietyName.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.binding.seedNotes.text = seed.notes ?: ""
        holder.binding.seedNotes.visibility = if (seed.notes.isNullOrEmpty()) View.GONE else View.VISIBLE

        // Image
        if (seed.photoPath != null && File(seed.photoPath).exists()) {
            holder.binding.seedPhoto.visibility = View.VISIBLE
            Glide.with(holder.itemView.context)
                .load(File(seed.photoPath))
                .centerCrop()
                .into(holder.binding.seedPhoto)
        } else {
            // Also clears the visibility a recycled holder may carry from a seed that had a photo.
            holder.binding.seedPhoto.visibility = View.GONE
        }

        holder.binding.seedCard.setOnClickListener { onCardClick(seed) }
        holder.binding.editButton.setOnClickListener { onEditClick(seed) }
        holder.binding.deleteButton.setOnClickListener { onDeleteClick(seed) }
        holder.binding.waterButton.setOnClickListener { onWaterClick(seed) }
        holder.binding.noteButton.setOnClickListener { onNoteClick(seed) }
    }
}
