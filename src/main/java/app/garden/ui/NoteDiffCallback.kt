/*
 * Tells a RecyclerView list differ when two items are the same entry and when their contents
 * match. It handles one of several item types, chosen by kind. Content checks use equals for every
 * kind. Identity checks cast both items to the type that kind expects and compare its key fields.
 */
package app.garden.ui

import androidx.recyclerview.widget.DiffUtil
import com.zenvarel.hortuslogbook.GardenActivity
import com.zenvarel.hortuslogbook.GardenPlan
import com.zenvarel.hortuslogbook.Note
import com.zenvarel.hortuslogbook.Perennial
import com.zenvarel.hortuslogbook.Seed

/**
 * kind fixes the item type for the whole life of the callback. Kinds 0 and 9, and any unknown
 * value, all expect GardenActivity.
 */
class NoteDiffCallback(
    private val kind: Int
) : DiffUtil.ItemCallback<Any>() {
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when (kind) {
            0 -> oldItem == newItem
            1 -> oldItem == newItem
            2 -> oldItem == newItem
            3 -> oldItem == newItem
            4 -> oldItem == newItem
            5 -> oldItem == newItem
            6 -> oldItem == newItem
            7 -> oldItem == newItem
            8 -> oldItem == newItem
            9 -> oldItem == newItem
            10 -> oldItem == newItem
            11 -> oldItem == newItem
            else -> oldItem == newItem
        }
    }

    /**
     * The casts are unchecked, so an item of the wrong type for kind throws ClassCastException
     * during diffing.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when (kind) {
            0 -> (oldItem as GardenActivity).id == (newItem as GardenActivity).id
            1 -> (oldItem as AdviceItem).title == (newItem as AdviceItem).title
            // Name and variety together form the key, so the same plant name with another variety
            // is a different item.
            2 -> (oldItem as PlantInfo).name == (newItem as PlantInfo).name &&
                    (oldItem as PlantInfo).variety == (newItem as PlantInfo).variety
            3 -> (oldItem as PlantInfo).name == (newItem as PlantInfo).name &&
                    (oldItem as PlantInfo).variety == (newItem as PlantInfo).variety
            4 -> (oldItem as GardenPlan).id == (newItem as GardenPlan).id
            // Here the key is name plus categoryKey, so one name under two categories gives two
            // items.
            5 -> (oldItem as HarvestSummary).name == (newItem as HarvestSummary).name &&
                    (oldItem as HarvestSummary).categoryKey == (newItem as HarvestSummary).categoryKey
            // Last-harvest rows count as the same item only when they are equal.
            6 -> (oldItem as LastHarvest) == (newItem as LastHarvest)
            7 -> (oldItem as Note).id == (newItem as Note).id
            8 -> (oldItem as Perennial).id == (newItem as Perennial).id
            9 -> (oldItem as GardenActivity).id == (newItem as GardenActivity).id
            // Two items of kind 10 are compared only when both are the same ListItem subtype, and
            // then by the ranking's plant name and variety.
            10 -> {
                val currentItem = oldItem as ListItem
                val newListItem = newItem as ListItem
                when {
                    currentItem is ProductivityItem && newListItem is ProductivityItem ->
                        currentItem.ranking.plantName == newListItem.ranking.plantName &&
                                currentItem.ranking.plantVariety == newListItem.ranking.plantVariety

                    currentItem is YieldItem && newListItem is YieldItem ->
                        currentItem.ranking.plantName == newListItem.ranking.plantName &&
                                currentItem.ranking.plantVariety == newListItem.ranking.plantVariety

                    currentItem is FrequencyItem && newListItem is FrequencyItem ->
                        currentItem.ranking.plantName == newListItem.ranking.plantName &&
                                currentItem.ranking.plantVariety == newListItem.ranking.plantVariety

                    else -> false
                }
            }

            11 -> (oldItem as Seed).id == (newItem as Seed).id
            else -> (oldItem as GardenActivity).id == (newItem as GardenActivity).id
        }
    }
}
