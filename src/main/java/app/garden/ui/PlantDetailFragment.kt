/*
 * Inflates the statistics summary layout and builds a PieSummaryBinding from its required child
 * views. While the view exists, it feeds each emission of the activity-scoped statistics into a
 * StatsBinder. categoryColor maps a category string to a fixed color. addSectionHeader appends
 * heading rows to the binding's distributionContainer.
 */
package app.garden.ui

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.graphics.toColorInt
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.stats.StatsBinder
import app.ui.binding.PieSummaryBinding
import com.github.mikephil.charting.charts.PieChart
import com.google.android.material.card.MaterialCardView
import com.zenvarel.hortuslogbook.R
import kotlinx.coroutines.launch

/**
 * Shows the garden overview, its plant distribution and harvest pie. binding is non-null only between onCreateView and
 * onDestroyView.
 */
class PlantDetailFragment : Fragment() {

    var binding: PieSummaryBinding? = null
    /**
     * The view model is scoped to the activity, so fragments of the same activity share one
     * instance and its statistics.
     */
    private val viewModel: GeneralStatisticsViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val root = inflater.inflate(2131624015, container, false)

        // Looks up a required child view; a missing one fails with its resource name
        fun <T : View> requiredView(id: Int): T =
            ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        // Views are passed by position, so their order must match the PieSummaryBinding
        // constructor. If any lookup throws, binding stays null.
        binding = PieSummaryBinding(
            root as FrameLayout,
            requiredView<TextView>(2131427441),
            requiredView<TextView>(2131427464),
            requiredView<MaterialCardView>(2131427514),
            requiredView<LinearLayout>(2131427515),
            requiredView<ScrollView>(2131427570),
            requiredView<TextView>(2131427660),
            requiredView<LinearLayout>(2131427731),
            requiredView<PieChart>(2131427733),
            requiredView<TextView>(2131427987),
            requiredView<TextView>(2131427996),
            requiredView<TextView>(2131427997),
            requiredView<TextView>(2131427998),
            requiredView<MaterialCardView>(2131428043),
            requiredView<LinearLayout>(2131428044),
            requiredView<TextView>(2131428057),
            requiredView<TextView>(2131428141),
            requiredView<TextView>(2131428142),
            requiredView<TextView>(2131428270),
            requiredView<TextView>(2131428273),
            requiredView<TextView>(2131428340)
        )
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view lifecycle scope stops collecting when the view is destroyed, so emissions do
        // not arrive after the views are gone.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.statistics.collect(StatsBinder(this@PlantDetailFragment, 2))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        /**
         * The match is exact and case-sensitive. "FRUIT" gets #FF9800, while "fruit" or any
         * unknown type falls back to #757575.
         */
        fun categoryColor(type: String): Int = when (type) {
            "FRUIT" -> "#FF9800".toColorInt()
            "VEGETABLE" -> "#4CAF50".toColorInt()
            "HERB" -> "#8BC34A".toColorInt()
            "OTHER" -> "#9C27B0".toColorInt()
            else -> "#757575".toColorInt()
        }
    }

    /**
     * Appends a bold text row to distributionContainer. It needs a live binding, so call it only between
     * onCreateView and onDestroyView.
     */
    fun addSectionHeader(text: String) {
        val inflater = LayoutInflater.from(requireContext())
        // The container is passed only for its layout params; addView below attaches the row.
        val row = inflater.inflate(android.R.layout.simple_list_item_1, binding!!.distributionContainer, false)
        // The !! throws if the inflated row has no text1 view.
        val textView = row.findViewById<TextView>(android.R.id.text1)!!
        textView.text = text
        textView.setTypeface(null, Typeface.BOLD)
        // These paddings are raw pixels, so their visual size varies with screen density.
        textView.setPadding(16, 24, 16, 8)
        binding!!.distributionContainer.addView(row)
    }

}
