/*
 * Shows garden plans in a RecyclerView list, diffing new lists through the supplied item callback
 * so only changed rows are rebound. Each holder keeps a reference to this adapter, so binding
 * reaches the owning fragment for string formatting and for the click listeners that report
 * actions on a row's plan.
 */
package app.garden.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.zenvarel.hortuslogbook.GardenPlan
import com.zenvarel.hortuslogbook.R

class GardenPlanAdapter(
    val owner: GardenPlanFragment,
) : ListAdapter<GardenPlan, ActivityViewHolder>(NoteDiffCallback(4) as DiffUtil.ItemCallback<GardenPlan>) {
    /**
     * attachToRoot is false because RecyclerView attaches the row itself; the parent is still
     * passed so the row's layout params resolve.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivityViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context);
        return ActivityViewHolder(
            this,
            layoutInflater.inflate(
                R.layout.item_wishlist_garden_plan,
                parent,
                false,
            ),
        )
    }

    override fun onBindViewHolder(holder: ActivityViewHolder, position: Int) {
        val gardenPlan = getItem(position);
        holder.titleView.text = gardenPlan.name;
        // Fills the plan_dimensions format with width then height, so swapping the arguments would
        // swap them on screen.
        holder.subtitleView.text = holder.adapter.owner.getString(
            R.string.plan_dimensions,
            gardenPlan.widthCm,
            gardenPlan.heightCm,
        );
        // The default-plan chip and the more button are mutually exclusive: a default plan shows
        // the chip and hides more, and any other plan does the reverse.
        holder.chip.visibility = if (gardenPlan.isDefault) View.VISIBLE else View.GONE;
        holder.moreButton.visibility = if (gardenPlan.isDefault) View.GONE else View.VISIBLE;
        // Listeners are set on every bind because holders are recycled, so each captures this
        // row's plan. Codes: 0 edit, 2 delete, 1 duplicate, 3 more.
        holder.editButton.setOnClickListener(
            GardenPlanActionListener(holder.adapter.owner, gardenPlan, 0),
        );
        holder.deleteButton.setOnClickListener(
            GardenPlanActionListener(holder.adapter.owner, gardenPlan, 2),
        );
        holder.duplicateButton.setOnClickListener(
            GardenPlanActionListener(holder.adapter.owner, gardenPlan, 1),
        );
        holder.moreButton.setOnClickListener(
            GardenPlanActionListener(holder.adapter.owner, gardenPlan, 3),
        )
    }
}
