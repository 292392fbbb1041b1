/*
 * Shows one kind of row per adapter instance. The viewType passed to the constructor, not a
 * per-item type, picks the layout to inflate and how items are bound. onCreateViewHolder inflates
 * the layout, checks its required child views by ID and wraps them in a binding and holder.
 * onBindViewHolder casts each item to the class that mode expects and fills the views. Items are
 * typed Any, so the DiffUtil callback given at construction decides item identity.
 */
package app.garden.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.common.ConsentBinding
import app.domain.ActivityType
import app.headers.TextItemBinding
import app.ui.binding.SingleTextBinding
import app.ui.click.ItemBinding
import com.zenvarel.hortuslogbook.GardenActivity
import com.zenvarel.hortuslogbook.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The viewType property shadows the parameter of onCreateViewHolder. Both holder creation and
 * binding use the property, so every row of one adapter gets the same layout.
 */
class MultiTypeAdapter(
    diffCallback: DiffUtil.ItemCallback<Any>,
    val viewType: Int
) : ListAdapter<Any, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * Mode 4 falls to the else branches, giving ranking detail rows.
     */
    constructor() : this(NoteDiffCallback(10), 4)

    /**
     * Mode 1 gets NoteDiffCallback(3), and every other mode gets NoteDiffCallback(2).
     */
    internal constructor(viewModel: GardenViewModel, viewType: Int) : this(when (viewType) {
        1 -> NoteDiffCallback(3)
        else -> NoteDiffCallback(2)
    }, viewType)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (this.viewType) {
            0 -> {
                val view = inflater.inflate(2131624038, parent, false)
                // missingId tracks the ID being checked, so the exception names the first required
                // view that is absent. For example, if the first text view is found but the second
                // isn't, the message names the second ID.
                var missingId = 2131427555
                val firstText = ViewBindings.findChildViewById(view, 2131427555) as TextView?
                if (firstText != null) {
                    missingId = 2131427824
                    val secondText = ViewBindings.findChildViewById(view, 2131427824) as TextView?
                    if (secondText != null) {
                        missingId = 2131428038
                        if (ViewBindings.findChildViewById(view, 2131428038) as TextView? != null) {
                            val layout = view as LinearLayout
                            return TextRowViewHolder(ConsentBinding(layout, firstText, secondText, 15, false))
                        }
                    }
                }
                // getResourceName turns the numeric ID into its package:type/name form for the
                // message.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            1 -> {
                val view = inflater.inflate(2131624050, parent, false)
                var missingId = 2131428038
                if (ViewBindings.findChildViewById(view, 2131428038) as TextView? != null) {
                    missingId = 2131428041
                    val text = ViewBindings.findChildViewById(view, 2131428041) as TextView?
                    if (text != null) {
                        val layout = view as LinearLayout
                        return SingleTextViewHolder(SingleTextBinding(0, layout, text))
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            2 -> {
                val view = inflater.inflate(2131624043, parent, false)
                if (view == null) {
                    throw NullPointerException("rootView")
                }
                // The inflated root is the TextView itself, so it is passed twice to the binding.
                val textView = view as TextView
                TextItemViewHolder(TextItemBinding(29, textView, textView))
            }
            3 -> {
                val view = inflater.inflate(2131624128, parent, false)
                var missingId = 2131427401
                val firstText = ViewBindings.findChildViewById(view, 2131427401) as TextView?
                if (firstText != null) {
                    missingId = 2131427403
                    val secondText = ViewBindings.findChildViewById(view, 2131427403) as TextView?
                    if (secondText != null) {
                        missingId = 2131427407
                        val thirdText = ViewBindings.findChildViewById(view, 2131427407) as TextView?
                        if (thirdText != null) {
                            // A root of any class other than ConstraintLayout throws
                            // ClassCastException here.
                            val layout = view as ConstraintLayout
                            return ConstraintItemViewHolder(ItemBinding(layout, firstText, secondText, thirdText, 18))
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            else -> DetailViewHolder(inflater.inflate(R.layout.list_item_ranking_detail, parent, false))
        }
    }

    /**
     * Each mode casts the holder and the item to the types its branch expects, so a list holding
     * another item class throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                val rowHolder = holder as TextRowViewHolder
                val item = getItem(position) as PlantInfo
                val binding = rowHolder.binding
                (binding.secondView as TextView).text = item.name
                val detailsView = binding.firstView as TextView
                val details = item.variety
                // Visibility is set in both branches because holders are recycled. A row that
                // showed a variety must be hidden again when bound to a plant whose variety is
                // null or empty.
                if (!details.isNullOrEmpty()) {
                    detailsView.visibility = View.VISIBLE
                    detailsView.text = details
                } else {
                    detailsView.visibility = View.GONE
                }
            }
            1 -> {
                val rowHolder = holder as SingleTextViewHolder
                val item = getItem(position) as PlantInfo
                (rowHolder.binding.secondView as TextView).text = item.displayName()
            }
            2 -> {
                val itemHolder = holder as TextItemViewHolder
                val item = getItem(position) as LastHarvest
                val binding = itemHolder.binding
                val textView = binding.secondView as TextView
                val context = itemHolder.itemView.context
                val quantity = item.quantity
                // The same quantity fills the visible text and, through a second string resource,
                // the content description read by accessibility services.
                textView.text = context.getString(2132018556, quantity)
                val description = itemHolder.itemView.context.getString(2132017732, quantity)
                (binding.firstView as TextView).contentDescription = description
            }
            3 -> {
                val activityHolder = holder as ConstraintItemViewHolder
                val item = getItem(position) as GardenActivity
                val binding = activityHolder.binding
                val typeView = binding.thirdView as TextView
                val root: View = binding.root as ConstraintLayout
                val context = root.context
                val type = item.typeKey
                typeView.text = ActivityType.fromKey(type).displayName(context)
                // item.date is treated as epoch milliseconds and shown in the default time zone,
                // with a new SimpleDateFormat built on each bind.
                val dateText = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date(item.date))
                (binding.firstView as TextView).text = dateText
                val ordinal = ActivityType.fromKey(type).ordinal
                val detailView = binding.secondView as TextView
                // Only ordinal 2 shows the plants count and only ordinal 5 shows the quantity,
                // each when above zero. For example, ordinal 5 with quantity 2.5 shows the text,
                // while null or 0.0 hides it. Every other ordinal hides the detail.
                if (ordinal != 2) {
                    if (ordinal != 5) {
                        detailView.visibility = View.GONE
                    } else {
                        val quantity = item.quantity
                        if (quantity != null && quantity > 0.0f) {
                            detailView.visibility = View.VISIBLE
                            detailView.text = root.context.getString(2132017731, quantity)
                        } else {
                            detailView.visibility = View.GONE
                        }
                    }
                } else {
                    val count = item.plantsCount
                    if (count != null && count > 0) {
                        detailView.visibility = View.VISIBLE
                        detailView.text = root.context.getString(2132018295, count)
                    } else {
                        detailView.visibility = View.GONE
                    }
                }
            }
            else -> {
                val detailHolder = holder as DetailViewHolder
                val item = getItem(position) as ListItem
                val context = detailHolder.itemView.context
                // The rank is formatted into a string resource for every ranking item before the
                // subtype branch runs.
                val rankText = context.getString(2132018348, item.rank())
                detailHolder.rankView.text = rankText
                val detailView = detailHolder.detailView
                val valueView = detailHolder.valueView
                val nameView = detailHolder.nameView
                when (item) {
                    is ProductivityItem -> {
                        val ranking = item.ranking
                        nameView.text = ranking.displayName
                        val itemContext = detailHolder.itemView.context
                        val valueText = itemContext.getString(2132018557, ranking.totalProduction)
                        valueView.text = valueText
                        // The detail text is cleared rather than hidden, so a recycled row doesn't
                        // keep a previous yield row's area.
                        detailView.text = ""
                    }
                    is YieldItem -> {
                        val ranking = item.ranking
                        val plantName = ranking.plantName
                        val variety = ranking.plantVariety
                        // The variety goes in parentheses when present; for example, plant Tomato
                        // with variety Cherry shows "Tomato (Cherry)".
                        nameView.text = if (variety != null) "$plantName ($variety)" else plantName
                        // Without a Locale the default locale applies, so 1.5 may show as "1.50
                        // kg/m²" or "1,50 kg/m²".
                        valueView.text = String.format("%.2f kg/m²", ranking.yieldPerSquareMeter)
                        // The area is rounded to one decimal in the default locale, so 12.34 shows
                        // as "12.3 m²" or "12,3 m²".
                        detailView.text = String.format("%.1f m²", ranking.cultivatedArea)
                    }
                    is FrequencyItem -> {
                        val ranking = item.ranking
                        val plantName = ranking.plantName
                        val variety = ranking.plantVariety
                        nameView.text = if (variety != null) "$plantName ($variety)" else plantName
                        valueView.text = detailHolder.itemView.context.getString(2132018300, ranking.cultivationCount)
                        detailView.text = ""
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
    }
}
