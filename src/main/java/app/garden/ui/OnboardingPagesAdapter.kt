/*
 * Supplies the pages of the onboarding pager. The first page uses a seed layout with icon, title
 * and subtitle. Every later page uses a plot layout with image and text. The view type depends on
 * position alone, so pages[0] must be the page meant for the seed layout.
 */
package app.garden.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvarel.hortuslogbook.OnboardingActivity
import com.zenvarel.hortuslogbook.R

class OnboardingPagesAdapter(
    private val activity: OnboardingActivity,
    private val pages: List<OnboardingPage>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val VIEW_TYPE_SEED = 0
    private val VIEW_TYPE_PLOT = 1

    /**
     * Positions 0, 1 and 2 give types 0, 1 and 1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) VIEW_TYPE_SEED else VIEW_TYPE_PLOT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_SEED -> {
                val view = activity.layoutInflater.inflate(R.layout.onboarding_page_seed, parent, false)
                SeedViewHolder(view)
            }
            else -> {
                val view = activity.layoutInflater.inflate(R.layout.onboarding_page_plot, parent, false)
                PlotViewHolder(view)
            }
        }
    }

    /**
     * Pages after the first show only their image and description; their titleResId is not used.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val page = pages[position]
        when (holder) {
            is SeedViewHolder -> {
                holder.icon.setImageResource(page.imageResId)
                holder.title.setText(page.titleResId)
                holder.subtitle.setText(page.descriptionResId)
            }
            is PlotViewHolder -> {
                holder.imageView.setImageResource(page.imageResId)
                holder.textView.setText(page.descriptionResId)
            }
        }
    }

    /**
     * The page count comes from the list, so an empty list shows no pages.
     */
    override fun getItemCount(): Int = pages.size
}
