/*
 * Adapts a list of advice items to two card layouts. Items with isGroupedPlantActivity set get a
 * card with a title, a nested plant list and a priority chip. All other items get a card with a
 * title, a description and a chip. onCreateViewHolder inflates the layout that matches the view
 * type and looks up each required child view by id, throwing NullPointerException with the
 * resource name if one is missing. onBindViewHolder fills those views and colors the chip by
 * priority. For grouped items it also passes the plant list to one of two nested adapters owned by
 * the view holder.
 */
package app.garden.ui

import android.content.res.ColorStateList
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ui.click.ItemBinding
import com.google.android.material.card.MaterialCardView
import com.google.android.material.chip.Chip
import com.zenvarel.hortuslogbook.R

/**
 * The fragment passed in is handed to every view holder, which uses it for context, colors and
 * strings. Item diffing uses NoteDiffCallback(1), cast to an ItemCallback for AdviceItem.
 */
class CompanionAdapter(private val listener: PlantingAdviceFragment) :
    androidx.recyclerview.widget.ListAdapter<AdviceItem, RecyclerView.ViewHolder>(NoteDiffCallback(1) as DiffUtil.ItemCallback<AdviceItem>) {

    private val headerViewType = 1

    override fun getItemViewType(position: Int): Int {
        // Grouped items return 1, and every other item returns 0.
        return if (getItem(position).isGroupedPlantActivity) headerViewType else 0
    }

    override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = android.view.LayoutInflater.from(parent.context)
        return if (viewType == headerViewType) {
            val view = inflater.inflate(2131624049, parent, false)
            // Each required child is looked up by id inside the inflated card, and the lookup
            // fails loudly if the layout lacks it.
            val titleView = ViewBindings.findChildViewById<TextView>(view, 2131427404)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131427404))
            val plantsView = ViewBindings.findChildViewById<RecyclerView>(view, 2131428053)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131428053))
            val chip = ViewBindings.findChildViewById<Chip>(view, 2131428066)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131428066))
            // Layout kind 17: advice card with a list of plants
            CompanionCardViewHolder(listener, ItemBinding(view as MaterialCardView, titleView, plantsView, chip, 17))
        } else {
            val view = inflater.inflate(2131624039, parent, false)
            // In the plain card the description is found first, so it becomes firstView of the
            // binding and the title becomes secondView.
            val descriptionView = ViewBindings.findChildViewById<TextView>(view, 2131427426)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131427426))
            val titleView = ViewBindings.findChildViewById<TextView>(view, 2131427429)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131427429))
            val chip = ViewBindings.findChildViewById<Chip>(view, 2131428066)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131428066))
            // Layout kind 15: advice card with title and description
            PlantCardViewHolder(listener, ItemBinding(view as MaterialCardView, descriptionView, titleView, chip, 15))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        if (holder is CompanionCardViewHolder) {
            val item = getItem(position)
            val binding = holder.binding
            (binding.firstView as TextView).text = item.title
            // HIGH and MEDIUM get their own color and label. Every other priority value gets the
            // low color and label.
            val (color, label) = when (item.priority) {
                AdvicePriority.HIGH -> Pair(ContextCompat.getColor(holder.fragment.requireContext(), 2131100739), holder.fragment.getString(R.string.advice_priority_high))
                AdvicePriority.MEDIUM -> Pair(ContextCompat.getColor(holder.fragment.requireContext(), 2131100741), holder.fragment.getString(R.string.advice_priority_medium))
                else -> Pair(ContextCompat.getColor(holder.fragment.requireContext(), 2131100740),holder.fragment.getString(R.string.advice_priority_low))
            }
            (binding.thirdView as Chip).apply {
                text = label
                // valueOf wraps the single color in a ColorStateList, so the chip looks the same
                // in every state.
                chipBackgroundColor = ColorStateList.valueOf(color)
            }
            (binding.secondView as RecyclerView).apply {
                val names = item.plants
                // COMPANION_PLANTING items use companionAdapter, and all other categories use
                // otherAdapter. The adapter is set on every bind, so a recycled row changes
                // adapters when the category changes.
                if (item.type == AdviceCategory.COMPANION_PLANTING) {
                    adapter = holder.companionAdapter
                    holder.companionAdapter.submitList(names)
                } else {
                    adapter = holder.otherAdapter
                    holder.otherAdapter.submitList(names)
                }
            }
        }else if(holder is PlantCardViewHolder){
            val item = getItem(position)
            // This binding is the reverse of the grouped card: secondView holds the title and
            // firstView holds the description.
            val binding = holder.binding
            (binding.secondView as TextView).text = item.title
            (binding.firstView as TextView).text = item.description
            val (color, label) = when (item.priority) {
                AdvicePriority.HIGH -> Pair(ContextCompat.getColor(holder.fragment.requireContext(), 2131100739), holder.fragment.getString(R.string.advice_priority_high))
                AdvicePriority.MEDIUM -> Pair(ContextCompat.getColor(holder.fragment.requireContext(), 2131100741), holder.fragment.getString(R.string.advice_priority_medium))
                else -> Pair(ContextCompat.getColor(holder.fragment.requireContext(), 2131100740),holder.fragment.getString(R.string.advice_priority_low))
            }
            (binding.thirdView as Chip).apply {
                text = label
                chipBackgroundColor = ColorStateList.valueOf(color)
            }

        }



    }



}
