/*
 * Shows garden statistics as line, bar and pie charts. onCreateView inflates the charts layout,
 * resolves each required child view and stores them in a ChartsBinding in the binding field.
 * onViewCreated then collects the activity-scoped view model's statistics flow into a StatsBinder
 * built with this fragment. The binding field holds a value only between onCreateView and
 * onDestroyView, so anything reading it must run while the view exists. seasonLabel and
 * chartTextColor read resources and context, so they need the fragment to be attached.
 */
package app.garden.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.google.android.material.card.MaterialCardView
import com.zenvarel.hortuslogbook.R
import app.stats.StatsBinder
import app.ui.binding.ChartsBinding
import kotlinx.coroutines.launch

/**
 * Builds its chart binding by hand from the inflated layout, then binds the statistics once
 * the view exists.
 */
class SeasonalStatsFragment : Fragment() {

    /**
     * Scoped to the hosting activity, so other fragments of the same activity get the same view
     * model instance.
     */
    val viewModel: GeneralStatisticsViewModel by activityViewModels()

    /**
     * Null before onCreateView and after onDestroyView, so the fragment does not keep the
     * destroyed view hierarchy alive.
     */
    var binding: ChartsBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.charts, container, false)

        // Looks up a required child view, failing with its resource name when it is missing.
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val chartsScrollView = requireChild<ScrollView>(R.id.chartsScrollView)
        val cropYieldCard = requireChild<MaterialCardView>(R.id.cropYieldCard)
        val cropYieldChart = requireChild<LineChart>(R.id.cropYieldChart)
        val cropYieldContainer = requireChild<LinearLayout>(R.id.cropYieldContainer)
        val cropYieldTitle = requireChild<TextView>(R.id.cropYieldTitle)
        val harvestCard = requireChild<MaterialCardView>(R.id.harvestCard)
        val harvestChart = requireChild<BarChart>(R.id.harvestChart)
        val harvestContainer = requireChild<LinearLayout>(R.id.harvestContainer)
        val harvestTitle = requireChild<TextView>(R.id.harvestTitle)
        val plantDistributionCard = requireChild<MaterialCardView>(R.id.plantDistributionCard)
        val plantDistributionContainer = requireChild<LinearLayout>(R.id.plantDistributionContainer)
        val plantDistributionLegend = requireChild<LinearLayout>(R.id.plantDistributionLegend)
        val plantDistributionPieChart = requireChild<PieChart>(R.id.plantDistributionPieChart)
        val seasonalCard = requireChild<MaterialCardView>(R.id.seasonalCard)
        val seasonalChart = requireChild<LineChart>(R.id.seasonalChart)
        val seasonalContainer = requireChild<LinearLayout>(R.id.seasonalContainer)
        val seasonalTitle = requireChild<TextView>(R.id.seasonalTitle)

        // Requires the charts layout's root to be a FrameLayout; any other root type throws
        // ClassCastException here.
        val root = view as FrameLayout
        // Arguments are positional, so their order must match ChartsBinding's constructor.
        binding = ChartsBinding(
            root,
            chartsScrollView,
            cropYieldCard,
            cropYieldChart,
            cropYieldContainer,
            cropYieldTitle,
            harvestCard,
            harvestChart,
            harvestContainer,
            harvestTitle,
            plantDistributionCard,
            plantDistributionContainer,
            plantDistributionLegend,
            plantDistributionPieChart,
            seasonalCard,
            seasonalChart,
            seasonalContainer,
            seasonalTitle
        )
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view lifecycle scope is cancelled when the view is destroyed, so the collector does not
        // keep running after binding is cleared.
        viewLifecycleOwner.lifecycleScope.launch {
            // Each value emitted by the statistics flow is handed to the StatsBinder collector.
            viewModel.statistics.collect(StatsBinder(this@SeasonalStatsFragment, 15))
        }
    }

    /**
     * Only the four uppercase keys are translated; any other value, for example "spring" in
     * lowercase, is returned unchanged.
     */
    fun seasonLabel(season: String): String {
        return when (season) {
            "SPRING" -> getString(R.string.spring)
            "SUMMER" -> getString(R.string.summer)
            "FALL" -> getString(R.string.fall)
            "WINTER" -> getString(R.string.winter)
            else -> season
        }
    }


    /**
     * Uses the dark theme primary color when the night-mode bits of uiMode equal
     * UI_MODE_NIGHT_YES, and the light primary otherwise. requireContext throws if the fragment is
     * detached.
     */
    fun chartTextColor(): Int = if ((resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES) ContextCompat.getColor(requireContext(), R.color.md_theme_dark_primary) else ContextCompat.getColor(requireContext(), R.color.md_theme_light_primary)

    companion object
}
