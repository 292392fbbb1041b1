/*
 * Binds one harvest summary per row: the name, a formatted total, and a nested list of past
 * harvests. The past harvests are parsed from a packed string on each bind and passed to the
 * holder's entries adapter.
 */
package app.garden.ui

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ui.click.GardenBinding
import com.zenvarel.hortuslogbook.R

class HarvestsAdapter :
    ListAdapter<Any, HarvestViewHolder>(
        NoteDiffCallback(5),
    ) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): HarvestViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_harvest_summary, parent, false)
        // Remembers which view was looked up last, for the error message
        var missingId = R.id.harvestEntriesList
        val entriesList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.harvestEntriesList)
        if (entriesList != null) {
            missingId = R.id.plantNameText
            val nameText = ViewBindings.findChildViewById<TextView>(view, R.id.plantNameText)
            if (nameText != null) {
                missingId = R.id.totalText
                val totalText = ViewBindings.findChildViewById<TextView>(view, R.id.totalText)
                if (totalText != null) {
                    // The item layout's root must be a LinearLayout, or this cast throws
                    // ClassCastException.
                    val layout = view as LinearLayout
                    val binding = GardenBinding(layout, entriesList, nameText, totalText, 16)
                    return HarvestViewHolder(binding)
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(
        holder: HarvestViewHolder,
        position: Int,
    ) {
        val item = getItem(position) as HarvestSummary
        val binding = holder.binding
        (binding.secondChild as TextView).text = item.name
        val context = holder.itemView.context
        (binding.thirdChild as TextView).text = context.getString(R.string.harvest_total, item.total)

        // Entries are stored as "amount,timestamp" pairs separated by "|"
        val entries =
            try {
                // An empty string skips parsing and yields an empty list. "2.5,200|1,300" yields
                // two entries sorted newest first: (300, 1.0), then (200, 2.5). A part with fewer
                // than two fields is dropped.
                item.lastHarvests.takeIf { it.isNotEmpty() }?.let { data ->
                    data.split("|").mapNotNull { part ->
                        val fields = part.split(",")
                        if (fields.size >= 2) {
                            // A non-numeric amount or timestamp throws here; the catch below then
                            // logs it and shows no entries at all for this item, not just skips
                            // the bad part.
                            val amount = fields[0].toFloat()
                            val timestamp = fields[1].toLong()
                            // The constructor takes the timestamp first and the amount second, the
                            // reverse of their order in the string.
                            LastHarvest(timestamp, amount)
                        } else {
                            null
                        }
                    }.sortedByDescending { it.date }
                } ?: emptyList()
            } catch (e: Exception) {
                Log.e("HarvestsAdapter", "Error parsing harvests for " + item.name, e)
                emptyList()
            }
        holder.entriesAdapter.submitList(entries)
    }

}
