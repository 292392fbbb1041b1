/*
 * Shows legend items as title rows with a count subtitle. When the list changes, it diffs the old
 * list against the new one so RecyclerView updates only the rows that changed.
 */
package app.garden.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

class LogbookAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = mutableListOf<LegendItem>()

    fun replaceItems(newItems: List<LegendItem>) {
        // The diff runs against a copy of the old items, made before the list is cleared. Without
        // that copy, the new list would be compared against itself.
        val diffResult = DiffUtil.calculateDiff(ListDiffCallback(ArrayList<Any>(items), newItems))
        items.clear()
        items.addAll(newItems)
        diffResult.dispatchUpdatesTo(AdapterListUpdateCallback(this))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater
                .from(parent.context)
                .inflate(2131624040, parent, false)
        return TitleViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        // The cast holds because onCreateViewHolder only ever creates a TitleViewHolder.
        val h = holder as TitleViewHolder
        val ranking = items[i]
        h.titleView.setText(ranking.name)
        // Shows the subtitle even on a recycled holder.
        h.subtitleView.visibility = View.VISIBLE
        // The count fills the placeholder in a format string resource.
        h.subtitleView.text =
            h.itemView.context.getString(
                2132017773,
                ranking.count,
            )
    }
}
