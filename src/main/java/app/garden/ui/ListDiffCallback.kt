/*
 * Tells DiffUtil how an old list differs from a new one, for either of two old sources chosen by
 * kind. With kind 0 the old list is an ArrayList of LegendItem; with kind 1 it is a
 * PlanChoiceAdapter's choiceList of GardenPlan. Items count as the same when their ids match, and
 * their contents count as the same when equals holds.
 */
package app.garden.ui

import androidx.recyclerview.widget.DiffUtil
import com.zenvarel.hortuslogbook.GardenPlan

class ListDiffCallback private constructor(
    private val kind: Int,
    private val oldData: Any,
    private val newList: List<Any>
) : DiffUtil.Callback() {
    /**
     * Kind 1 keeps the adapter, not a copy of its list, so every size and item query reads
     * choiceList as it is at that moment.
     */
    constructor(adapter: PlanChoiceAdapter, newList: List<Any>) : this(1, adapter, newList)

    /**
     * Kind 0: the old list is given directly and must hold LegendItem entries.
     */
    constructor(oldList: ArrayList<Any>, newList: List<Any>) : this(0, oldList, newList)

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return when (kind) {
            0 -> (((oldData as ArrayList<Any>)[oldItemPosition]) as LegendItem).id ==
                    (newList[newItemPosition] as LegendItem).id
            else -> ((((oldData as PlanChoiceAdapter).choiceList)[oldItemPosition]) as GardenPlan).id ==
                    (newList[newItemPosition] as GardenPlan).id
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return when (kind) {
            // LegendItem is a data class, so this compares id, name, color and count together.
            0 -> (oldData as ArrayList<Any>)[oldItemPosition] == newList[newItemPosition]
            else -> (oldData as PlanChoiceAdapter).choiceList[oldItemPosition] == newList[newItemPosition]
        }
    }

    override fun getOldListSize(): Int {
        return when (kind) {
            0 -> (oldData as ArrayList<Any>).size
            else -> (oldData as PlanChoiceAdapter).choiceList.size
        }
    }

    /**
     * Both kinds take the new size from newList.
     */
    override fun getNewListSize(): Int = when (kind) {
        0 -> newList.size
        else -> newList.size
    }
}
