/*
 * Renders values collected from a flow into one of many screens, chosen by an integer `type` fixed
 * when the binder is built, together with an untyped `target` that the matching branch casts to a
 * fragment, adapter, view model or producer scope. Each call to emit either forwards the value to
 * a channel, an adapter or view-model state, or rewrites the target fragment's view binding,
 * building MPAndroidChart bar, line and pie charts and inflating list rows. The two largest
 * screens are handed to bindStatistics and bindPlantDetails. Each dynamic container is emptied
 * with removeAllViews before rows are added, so a later emission replaces the earlier render
 * instead of appending to it. Binding accesses use !!, so values must arrive while the target's
 * view binding is set, and the view branches other than types 9 and 12 must already run on the
 * main thread.
 */
package app.stats

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.PercentFormatter
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.material.snackbar.Snackbar
import com.zenvarel.hortuslogbook.GeneralStatistics
import com.zenvarel.hortuslogbook.R
import app.domain.HarvestCategoryLookup
import app.domain.PerennialKeys
import app.domain.PlantTypeLookup
import app.domain.ProductCategoryLookup
import gardenstate.PlantFormState
import app.garden.ui.ActivityLogFragment
import app.garden.ui.ChartAxisFormatter
import app.garden.ui.FrequencyItem
import app.garden.ui.ActivityLogFragment as GardenActivityFragment
import app.garden.ui.GardenPlanAdapter
import app.garden.ui.ActivityLogViewModel
import app.garden.ui.NotesFragment
import app.garden.ui.PerennialListFragment
import app.garden.ui.GardenPlanViewModel
import app.garden.ui.PlantDetailFragment
import app.garden.ui.PlantStatistics
import app.garden.ui.PlotDetailFragment
import app.garden.ui.MaintenanceLevel
import app.garden.ui.ProductivityItem
import app.garden.ui.SeasonalStatsFragment
import app.garden.ui.SeedsFragment
import app.garden.ui.SettingsFragment
import app.garden.ui.StatsFragment
import app.garden.ui.LogbookFragment
import app.garden.ui.GeneralStatisticsUiState
import app.garden.ui.AxisLabelFormatter
import app.garden.ui.YieldItem
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

// The log's empty text is the binding's title view; the notes screen's is its second view.
private val app.ui.binding.RecyclerScreenBinding.emptyView get() = titleText
private val app.ui.click.ItemBinding.emptyText get() = secondView

// Collects the emissions of one flow and renders them into the screen selected by `type`.

class StatsBinder(
    val target: Any,
    val type: Int,
) : FlowCollector<Any?> {
    /**
     * Handles type 2. It casts the value to GeneralStatistics? and the target to
     * PlantDetailFragment, then fills the overview numbers, the plant-distribution card and the
     * harvest-category card from gardenOverview. A null value only swaps the content view for the
     * empty view, and the texts written by an earlier emission stay as they were.
     */
    private suspend fun bindStatistics(typedValue: Any?) {
        // The nullable cast lets a null emission through to the empty-state branch. A value of any
        // other type throws ClassCastException before anything is drawn.
        val gardenStats = typedValue as GeneralStatistics?
        val fragment = target as PlantDetailFragment
        if (gardenStats != null) {
            val stats = gardenStats.gardenOverview
            fragment.binding!!.totalAreaText.text = fragment.getString(R.string.stats_total_m2, stats.totalCultivatedArea)
            // Formatting with Locale.getDefault() makes the count use the digits of the device's
            // locale, which toString would not do.
            fragment.binding!!.totalPlantsText.text = String.format(Locale.getDefault(), "%d", stats.totalPlants)
            fragment.binding!!.biodiversityText.text =
                fragment.getString(R.string.stats_diversity_format, stats.biodiversityCount)
            fragment.binding!!.annualProductionText.text =
                fragment.getString(R.string.stats_total_yield_format, stats.annualProduction)
            // The per-square-metre yield reuses the total-yield format string, so both values are
            // rendered with the same pattern.
            fragment.binding!!.yieldPerM2Text.text =
                fragment.getString(R.string.stats_total_yield_format, stats.yieldPerSquareMeter)
            val peakProductionMonth = stats.peakProductionMonth
            // peakProductionMonth is 1-based while the months array is 0-based, so month 7 reads
            // months[6]. A value outside 1 to the array length throws
            // ArrayIndexOutOfBoundsException, and null falls back to the N/A string.
            val peakMonthName =
                if (peakProductionMonth != null) {
                    fragment.requireContext().resources.getStringArray(R.array.months)[peakProductionMonth - 1]
                } else {
                    fragment.getString(R.string.stats_na)
                }
            fragment.binding!!.peakMonthText.text = peakMonthName
            fragment.binding!!.plotsAreaText.text = fragment.getString(R.string.stats_total_m2, stats.plotsArea)
            fragment.binding!!.perennialsAreaText.text = fragment.getString(R.string.stats_total_m2, stats.perennialsArea)
            fragment.binding!!.seedsProductionText.text =
                fragment.getString(R.string.stats_total_yield_format, stats.annualProductionSeeds)
            fragment.binding!!.perennialsProductionText.text =
                fragment.getString(R.string.stats_total_yield_format, stats.annualProductionPerennials)
            fragment.binding!!.seedsYieldPerM2Text.text =
                fragment.getString(R.string.stats_total_yield_format, stats.yieldPerM2Seeds)
            fragment.binding!!.perennialsYieldPerM2Text.text =
                fragment.getString(R.string.stats_total_yield_format, stats.yieldPerM2Perennials)
            // The container is cleared first so a re-emission replaces the rows built last time
            // instead of adding to them.
            fragment.binding!!.distributionContainer.removeAllViews()
            // Each group's total is the sum of its per-category counts. It serves both as the
            // visibility test below and as the denominator for that group's percentages.
            val annualTotal = stats.annualPlantsDistribution.values.sum()
            val perennialTotal = stats.perennialPlantsDistribution.values.sum()
            // The card hides when both totals are zero. This covers maps whose entries all hold
            // zero, not only empty maps.
            if (annualTotal == 0 && perennialTotal == 0) {
                fragment.binding!!.distributionCard.visibility = View.GONE
            } else {
                fragment.binding!!.distributionCard.visibility = View.VISIBLE
                // One inflater serves both groups of rows in this pass.
                val inflater = LayoutInflater.from(fragment.requireContext())
                // Each group is drawn only when its own total is positive, so an empty group gets
                // neither a header nor rows.
                if (annualTotal > 0) {
                    fragment.addSectionHeader(fragment.getString(R.string.activity_seeds))
                    // Rows are ordered by count, largest first. sortedByDescending is stable, so
                    // equal counts keep the map's iteration order.
                    stats.annualPlantsDistribution.entries.sortedByDescending { it.value }.forEach { (category, count) ->
                        val itemView = inflater.inflate(R.layout.item_usage_stat, fragment.binding!!.distributionContainer, false)
                        val category1 = itemView.findViewById<TextView>(R.id.categoryName)!!
                        val category2 = itemView.findViewById<TextView>(R.id.categoryCount)!!
                        val category3 = itemView.findViewById<TextView>(R.id.categoryPercentage)!!
                        val progressBar = itemView.findViewById<LinearProgressIndicator>(R.id.categoryProgress)!!
                        // Any exception thrown by the lookup or the label call falls back to
                        // showing the stored category key as it is.
                        val localizedCategory =
                            try {
                                ProductCategoryLookup.findByName(category).label(
                                    fragment.requireContext(),
                                )
                            } catch (_: Exception) {
                                category
                            }
                        category1.text = localizedCategory
                        category2.text = String.format(Locale.getDefault(), "%d", count)
                        // The share is truncated, not rounded. Counts of 1, 1 and 1 over a total
                        // of 3 each give 33, so the rows add up to 99 rather than 100.
                        val percentage = (count.toFloat() / annualTotal * 100).toInt()
                        // The truncated whole number is passed as a Float, so any decimals the
                        // label format prints are always zero.
                        category3.text = fragment.getString(R.string.percentage_label, percentage.toFloat())
                        // The progress indicator takes the same truncated whole-number percentage
                        // as the text.
                        progressBar.progress = percentage
                        fragment.binding!!.distributionContainer.addView(itemView)
                    }
                }
                if (perennialTotal > 0) {
                    // Perennial percentages are taken against perennialTotal only. Annual counts
                    // of 3 and 1 give 75 and 25, and perennial counts are scaled on their own
                    // rather than against the combined total.
                    fragment.addSectionHeader(fragment.getString(R.string.perennials_label))
                    stats.perennialPlantsDistribution.entries.sortedByDescending { it.value }.forEach { (category, count) ->
                        val itemView = inflater.inflate(R.layout.item_usage_stat, fragment.binding!!.distributionContainer, false)
                        val category1 = itemView.findViewById<TextView>(R.id.categoryName)!!
                        val category2 = itemView.findViewById<TextView>(R.id.categoryCount)!!
                        val category3 = itemView.findViewById<TextView>(R.id.categoryPercentage)!!
                        val progressBar = itemView.findViewById<LinearProgressIndicator>(R.id.categoryProgress)!!
                        val localizedCategory =
                            try {
                                // Perennial keys are labelled through PlantTypeLookup instead of
                                // ProductCategoryLookup, with the same fallback to the raw key.
                                PlantTypeLookup.findByName(category).label(fragment.requireContext())
                            } catch (_: Exception) {
                                category
                            }
                        category1.text = localizedCategory
                        category2.text = String.format(Locale.getDefault(), "%d", count)
                        val percentage = (count.toFloat() / perennialTotal * 100).toInt()
                        category3.text = fragment.getString(R.string.percentage_label, percentage.toFloat())
                        progressBar.progress = percentage
                        fragment.binding!!.distributionContainer.addView(itemView)
                    }
                }
            }
            // The harvest map holds one share per category, and its values are shown as
            // percentages below.
            val harvestDist = stats.harvestCategoryDistribution
            // An empty map hides the whole harvest card. Otherwise each branch ends by making
            // exactly one of the pie with legend or the plain list visible.
            if (harvestDist.isEmpty()) {
                fragment.binding!!.harvestCard.visibility = View.GONE
            } else {
                fragment.binding!!.harvestCard.visibility = View.VISIBLE
                // A pie needs at least two categories and a positive sum. A single category, or
                // values that add up to zero, fall through to the bar-style list instead.
                if (harvestDist.size >= 2 && harvestDist.values.sum() > 0f) {
                    val pieEntries = mutableListOf<PieEntry>()
                    val colors = mutableListOf<Int>()
                    // Slices and colours are added in the same descending order, so colors[i]
                    // belongs to pieEntries[i]. The legend below repeats this order so its rows
                    // line up with the slices.
                    harvestDist.entries.sortedByDescending { it.value }.forEach { (category, percentage) ->
                        val label =
                            try {
                                HarvestCategoryLookup.findByName(category).label(
                                    fragment.requireContext(),
                                )
                            } catch (_: Exception) {
                                category
                            }
                        pieEntries.add(PieEntry(percentage.toFloat(), label))
                        // The colour is chosen from the raw category key, not the translated
                        // label, so a category keeps its colour in every locale.
                        colors.add(PlantDetailFragment.categoryColor(category))
                    }
                    // The dataset label is empty because the chart's own legend is disabled
                    // further down and a custom legend is inflated instead.
                    val pieDataSet = PieDataSet(pieEntries, "")
                    pieDataSet.colors = colors
                    pieDataSet.valueTextSize = 12f
                    pieDataSet.valueTextColor = android.graphics.Color.WHITE
                    // With setUsePercentValues(true), the chart recomputes each slice as a share
                    // of the slice total before PercentFormatter prints it. Stored values of 60
                    // and 40 print as 60 and 40 percent. Stored values of 30 and 10 would print as
                    // 75 and 25 percent on the pie, while the legend rows keep 30 and 10.
                    pieDataSet.valueFormatter = PercentFormatter()
                    val pieData = PieData(pieDataSet)
                    val pieChart = fragment.binding!!.harvestPieChart
                    pieChart.data = pieData
                    pieChart.description.isEnabled = false
                    pieChart.legend.isEnabled = false
                    pieChart.setUsePercentValues(true)
                    pieChart.setDrawEntryLabels(false)
                    // The hole and the slightly larger translucent ring are given as percentages
                    // of the pie radius.
                    pieChart.holeRadius = 40f
                    pieChart.transparentCircleRadius = 45f
                    pieChart.setHoleColor(android.graphics.Color.TRANSPARENT)
                    // The Y animation runs over 800 milliseconds, and invalidate asks the chart to
                    // redraw with the newly assigned data.
                    pieChart.animateY(800)
                    pieChart.invalidate()
                    // The legend is rebuilt from scratch for the same reason as the distribution
                    // container.
                    fragment.binding!!.harvestLegend.removeAllViews()
                    harvestDist.entries.sortedByDescending { it.value }.forEach { (category, percentage) ->
                        val inflater = LayoutInflater.from(fragment.requireContext())
                        val legendView = inflater.inflate(R.layout.item_category_legend, fragment.binding!!.harvestLegend, false)
                        val view = legendView.findViewById<View>(R.id.legendColor)!!
                        val category1 = legendView.findViewById<TextView>(R.id.categoryName)!!
                        val category2 = legendView.findViewById<TextView>(R.id.categoryPercentage)!!
                        val label =
                            try {
                                HarvestCategoryLookup.findByName(category).label(
                                    fragment.requireContext(),
                                )
                            } catch (_: Exception) {
                                category
                            }
                        // The swatch is tinted with the same categoryColor call used for the
                        // slice, which keeps legend and pie colours matched.
                        view.backgroundTintList = ColorStateList.valueOf(PlantDetailFragment.categoryColor(category))
                        category1.text = label
                        // The legend prints the stored value, not the share the chart recomputes.
                        category2.text = fragment.getString(R.string.percentage_label, percentage.toFloat())
                        fragment.binding!!.harvestLegend.addView(legendView)
                    }
                    // This shows the chart form and hides the list, the mirror image of the list
                    // branch below.
                    fragment.binding!!.harvestPieChart.visibility = View.VISIBLE
                    fragment.binding!!.harvestLegend.visibility = View.VISIBLE
                    fragment.binding!!.harvestList.visibility = View.GONE
                } else {
                    // This is the list form for a single category or a zero total. Each row reuses
                    // the usage-stat layout with its count column hidden, since only shares are
                    // available.
                    fragment.binding!!.harvestList.removeAllViews()
                    harvestDist.entries.sortedByDescending { it.value }.forEach { (category, percentage) ->
                        val inflater = LayoutInflater.from(fragment.requireContext())
                        val itemView = inflater.inflate(R.layout.item_usage_stat, fragment.binding!!.harvestList, false)
                        val category1 = itemView.findViewById<TextView>(R.id.categoryName)!!
                        val category2 = itemView.findViewById<TextView>(R.id.categoryCount)!!
                        val category3 = itemView.findViewById<TextView>(R.id.categoryPercentage)!!
                        val progressBar = itemView.findViewById<LinearProgressIndicator>(R.id.categoryProgress)!!
                        val localizedCategory =
                            try {
                                HarvestCategoryLookup.findByName(category).label(
                                    fragment.requireContext(),
                                )
                            } catch (_: Exception) {
                                category
                            }
                        category1.text = localizedCategory
                        category2.visibility = View.GONE
                        category3.text = fragment.getString(R.string.percentage_label, percentage.toFloat())
                        // The share is truncated to a whole number and capped at 100. A value of
                        // 120.7 fills the bar at 100 while the text still prints the stored value.
                        progressBar.progress = percentage.toInt().coerceAtMost(100)
                        fragment.binding!!.harvestList.addView(itemView)
                    }
                    fragment.binding!!.harvestPieChart.visibility = View.GONE
                    fragment.binding!!.harvestLegend.visibility = View.GONE
                    fragment.binding!!.harvestList.visibility = View.VISIBLE
                }
            }
            // Content and empty views are switched together so exactly one of them is visible.
            fragment.binding!!.contentView.visibility = View.VISIBLE
            fragment.binding!!.emptyView.visibility = View.GONE
        } else {
            fragment.binding!!.contentView.visibility = View.GONE
            fragment.binding!!.emptyView.visibility = View.VISIBLE
        }
    }

    /**
     * Handles type 10. It fills the plant statistics screen of a PlotDetailFragment from a
     * PlantStatistics value card by card, hiding each card whose data is missing. Several views
     * show a field whose name differs from the view's: treatmentCountText shows floweringCount,
     * transplantCountText shows repottingCount, and lastActivityText shows lastHarvestDate. A null
     * value only makes the empty view visible.
     */
    private suspend fun bindPlantDetails(typedValue: Any?) {
        val stats = typedValue as PlantStatistics?
        val fragment = target as PlotDetailFragment
        if (stats != null) {
            val sowingCount = stats.sowingCount
            fragment.binding!!.sowingCountText.text = String.format(Locale.getDefault(), "%d", sowingCount)
            fragment.binding!!.plantingCountText.text = String.format(Locale.getDefault(), "%d", stats.plantingCount)
            fragment.binding!!.transplantCountText.text = String.format(Locale.getDefault(), "%d", stats.repottingCount)
            val harvestCount = stats.harvestCount
            fragment.binding!!.harvestCountText.text = String.format(Locale.getDefault(), "%d", harvestCount)
            fragment.binding!!.wateringCountText.text = String.format(Locale.getDefault(), "%d", stats.wateringCount)
            fragment.binding!!.treatmentCountText.text = String.format(Locale.getDefault(), "%d", stats.floweringCount)
            // plotCount holds the total number of plants planted. Together with harvestCount, it
            // gates the yield-per-square-metre row below.
            val plotCount = stats.totalPlantsPlanted
            fragment.binding!!.plotCountText.text = String.format(Locale.getDefault(), "%d", plotCount)
            fragment.binding!!.totalYieldText.text = fragment.getString(R.string.stats_total_yield_format, stats.totalHarvestedQuantity)
            fragment.binding!!.averageYieldText.text = fragment.getString(R.string.stats_total_yield_format, stats.averageHarvestQuantity)
            fragment.binding!!.maxYieldText.text = fragment.getString(R.string.stats_total_yield_format, stats.maxHarvestQuantity)
            val dateFormat = fragment.dateFormat
            // lastHarvestDate is converted to a Long of epoch milliseconds for Date. Null prints a
            // single dash instead of a date.
            fragment.binding!!.lastActivityText.text = stats.lastHarvestDate?.let { dateFormat.format(Date(it.toLong())) } ?: "-"
            // yieldPercentile feeds the last-harvest-plot text, and a null value shows the
            // not-available string.
            val lastHarvestPlot = stats.yieldPercentile
            fragment.binding!!.lastHarvestPlotText.text =
                if (lastHarvestPlot != null) {
                    fragment.getString(R.string.stats_last_harvest_plot, lastHarvestPlot)
                } else {
                    fragment.getString(R.string.not_available)
                }
            val yieldPerSquareMeter = stats.yieldPerPlant
            // Only a positive yieldPerPlant is formatted. Zero or a negative value shows
            // not-available.
            fragment.binding!!.yieldPerM2Text.text =
                if (yieldPerSquareMeter > 0f) {
                    fragment.getString(R.string.stats_avg_yield_m2, yieldPerSquareMeter)
                } else {
                    fragment.getString(R.string.not_available)
                }
            // The row is shown only when there are planted plants and at least one harvest. Four
            // plants and no harvests hide it, whatever the text above says.
            fragment.binding!!.yieldPerM2Row.visibility = if (plotCount > 0 && harvestCount > 0) View.VISIBLE else View.GONE
            val lastYieldPlot = stats.harvestWindowDays
            fragment.binding!!.lastYieldPlotText.text =
                if (lastYieldPlot != null) {
                    fragment.getString(R.string.stats_last_yield_plot, lastYieldPlot)
                } else {
                    fragment.getString(R.string.not_available)
                }
            val lastYield = stats.averageYieldForSpecies
            fragment.binding!!.lastYieldText.text =
                if (lastYield != null) {
                    fragment.getString(R.string.stats_total_yield_format, lastYield)
                } else {
                    fragment.getString(R.string.not_available)
                }
            // The card hides only when both the window and the species average are null. Either
            // one is enough to show it, with not-available in the other slot.
            fragment.binding!!.lastYieldCard.visibility = if (lastYieldPlot == null && lastYield == null) View.GONE else View.VISIBLE
            fragment.binding!!.averageIntervalText.text = PlantStatistics.formatOrDash(fragment.requireContext(), stats.daysSowingToHarvest)
            fragment.binding!!.averageRegrowthText.text = PlantStatistics.formatOrDash(fragment.requireContext(), stats.daysPlantingToHarvest)
            fragment.binding!!.averageWinterRestText.text = PlantStatistics.formatOrDash(fragment.requireContext(), stats.daysFloweringToHarvest)
            val peakMonth = stats.seasonalPeakMonth
            // seasonalPeakMonth is 1-based like the other month values, so it indexes
            // months[peakMonth - 1].
            if (peakMonth != null) {
                val months = fragment.resources.getStringArray(R.array.months)
                fragment.binding!!.peakMonthText.text = fragment.getString(R.string.stats_peak_month, months[peakMonth - 1])
            } else {
                fragment.binding!!.peakMonthText.text = fragment.getString(R.string.not_available)
            }
            val monthlyAverageYield = stats.monthlyHarvests
            // The monthly chart is rebuilt only when the map has entries. A fresh BarChart becomes
            // the container's only child, replacing whatever it held.
            if (monthlyAverageYield.isNotEmpty()) {
                fragment.binding!!.monthlyYieldChartContainer.removeAllViews()
                val chart = BarChart(fragment.requireContext())
                fragment.binding!!.monthlyYieldChartContainer.addView(chart)
                // In a dark theme the light text colour is chosen, so axis and value labels stay
                // readable on a dark background.
                val textColor =
                    ContextCompat.getColor(
                        fragment.requireContext(),
                        if (fragment.isDarkTheme()) R.color.text_primary_light else R.color.text_primary,
                    )
                val entries = mutableListOf<BarEntry>()
                val labels = mutableListOf<String>()
                val months = fragment.resources.getStringArray(R.array.months)
                // Bars are placed at their sorted index, not at the month number, and
                // IndexAxisValueFormatter maps each index back to a label. Months 3 and 7 become
                // bars at x 0 and 1, labelled months[2] and months[6], with no gap between them.
                monthlyAverageYield.keys.sorted().forEachIndexed { index, month ->
                    entries.add(BarEntry(index.toFloat(), monthlyAverageYield[month] ?: 0f))
                    labels.add(months[month - 1])
                }
                // The legend is enabled below, so this dataset label appears in it.
                val dataSet = BarDataSet(entries, fragment.getString(R.string.plants_label))
                dataSet.color =
                    ContextCompat.getColor(
                        fragment.requireContext(),
                        R.color.primary,
                    )
                dataSet.valueTextColor = textColor
                val xAxis = chart.xAxis
                xAxis.valueFormatter = IndexAxisValueFormatter(labels)
                xAxis.position = XAxis.XAxisPosition.BOTTOM
                // A granularity of 1 keeps the axis from placing labels at fractional x values,
                // where the index formatter would repeat a name.
                xAxis.granularity = 1f
                xAxis.setDrawGridLines(false)
                xAxis.textColor = textColor
                val barData = BarData(dataSet)
                chart.data = barData
                chart.description.isEnabled = false
                chart.legend.isEnabled = true
                // setFitBars widens the x range by half a bar on each side so the first and last
                // bars are not clipped.
                chart.setFitBars(true)
                chart.animateY(500)
                chart.description.textColor = textColor
                chart.legend.textColor = textColor
                chart.axisLeft.textColor = textColor
                chart.axisRight.textColor = textColor
                chart.invalidate()
            }
            // The card's visibility follows harvestCount, not whether monthlyHarvests had entries.
            fragment.binding!!.monthlyYieldCard.visibility = if (harvestCount > 0) View.VISIBLE else View.GONE
            val growthRate = stats.yearlyGrowthRate
            if (growthRate != null) {
                // Zero and positive rates get an explicit plus, and a negative rate already
                // carries its minus from the format. A rate of 12.34 becomes +12.3% and -4 becomes
                // -4.0%, using the decimal separator of the default locale.
                val sign = if (growthRate >= 0f) "+" else ""
                fragment.binding!!.growthRateText.text =
                    fragment.getString(
                        R.string.stats_growth_rate_value,
                        "$sign${String.format(
                            Locale.getDefault(),
                            "%.1f",
                            growthRate,
                        )}%",
                    )
            } else {
                fragment.binding!!.growthRateText.text = fragment.getString(R.string.insufficient_data)
            }
            val yearlyProduction = stats.yearlyHarvests
            // The yearly chart needs at least two years. With exactly one year, the card below is
            // still shown, but no chart is built in this pass.
            if (yearlyProduction.size > 1) {
                fragment.binding!!.yearlyProductionChartContainer.removeAllViews()
                val chart = BarChart(fragment.requireContext())
                fragment.binding!!.yearlyProductionChartContainer.addView(chart)
                val textColor =
                    ContextCompat.getColor(
                        fragment.requireContext(),
                        if (fragment.isDarkTheme()) R.color.text_primary_light else R.color.text_primary,
                    )
                val entries = mutableListOf<BarEntry>()
                val labels = mutableListOf<String>()
                // As in the monthly chart, x values are positions in the sorted key list. Each
                // label is the year's plain digits from toString, without locale grouping.
                yearlyProduction.keys.sorted().forEachIndexed { index, year ->
                    entries.add(BarEntry(index.toFloat(), yearlyProduction[year] ?: 0f))
                    labels.add(year.toString())
                }
                val dataSet = BarDataSet(entries, fragment.getString(R.string.plants_label))
                dataSet.color =
                    ContextCompat.getColor(
                        fragment.requireContext(),
                        R.color.harvest_veg,
                    )
                dataSet.valueTextColor = textColor
                val xAxis = chart.xAxis
                xAxis.valueFormatter = IndexAxisValueFormatter(labels)
                xAxis.position = XAxis.XAxisPosition.BOTTOM
                xAxis.granularity = 1f
                xAxis.setDrawGridLines(false)
                xAxis.textColor = textColor
                val barData = BarData(dataSet)
                chart.data = barData
                chart.description.isEnabled = false
                chart.legend.isEnabled = true
                chart.setFitBars(true)
                chart.animateY(500)
                chart.description.textColor = textColor
                chart.legend.textColor = textColor
                chart.axisLeft.textColor = textColor
                chart.axisRight.textColor = textColor
                chart.invalidate()
            }
            fragment.binding!!.yearlyProductionCard.visibility = if (yearlyProduction.isEmpty()) View.GONE else View.VISIBLE
            val averageSuccessionTime = stats.yearlyFloweringComparison
            val expectedSuccessions = stats.floweringDateDifference
            // The succession card needs both the comparison text and the day difference. If either
            // is null, the whole card hides.
            if (averageSuccessionTime != null && expectedSuccessions != null) {
                fragment.binding!!.successionText.text = averageSuccessionTime
                // The difference is spelled out only when it exceeds one day either way. A
                // difference of -5 gives 5 days with the behind label, +3 gives 3 days with the
                // ahead label, and -1, 0 or 1 leave the plain comparison text.
                if (abs(expectedSuccessions) > 1) {
                    val absDiff = abs(expectedSuccessions)
                    val status =
                        if (expectedSuccessions < 0) {
                            fragment.getString(R.string.label_behind)
                        } else {
                            fragment.getString(R.string.label_ahead)
                        }
                    val days = fragment.getString(R.string.quantity_days, absDiff, status)
                    fragment.binding!!.successionText.text =
                        fragment.getString(R.string.ref_theory_succession, averageSuccessionTime, days)
                }
                // The first-flowering chart sits inside the succession card and needs at least two
                // years.
                val firstHarvestByYear = stats.yearlyFirstFloweringDates
                if (firstHarvestByYear.size > 1) {
                    fragment.binding!!.firstHarvestChartContainer.removeAllViews()
                    val chart = BarChart(fragment.requireContext())
                    fragment.binding!!.firstHarvestChartContainer.addView(chart)
                    val textColor =
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            if (fragment.isDarkTheme()) R.color.text_primary_light else R.color.text_primary,
                        )
                    val entries = mutableListOf<BarEntry>()
                    val labels = mutableListOf<String>()
                    // Each year's timestamp is turned into its day of year in the default time
                    // zone, so a timestamp 40 days after the start of its year plots as day 41.
                    // Years whose value is null get no bar and no label.
                    firstHarvestByYear.keys.sorted().forEachIndexed { index, year ->
                        val date = firstHarvestByYear[year]
                        if (date != null) {
                            val calendar = Calendar.getInstance()
                            calendar.timeInMillis = date
                            val day = calendar.get(Calendar.DAY_OF_YEAR).toFloat()
                            entries.add(BarEntry(index.toFloat(), day))
                            labels.add(year.toString())
                        }
                    }
                    val dataSet = BarDataSet(entries, fragment.getString(R.string.day_of_year))
                    dataSet.color =
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.chart_stats_purple,
                        )
                    dataSet.valueTextColor = textColor
                    dataSet.valueFormatter = ChartAxisFormatter(0)
                    val xAxis = chart.xAxis
                    xAxis.valueFormatter = IndexAxisValueFormatter(labels)
                    xAxis.position = XAxis.XAxisPosition.BOTTOM
                    xAxis.granularity = 1f
                    xAxis.setDrawGridLines(false)
                    xAxis.textColor = textColor
                    val yAxisLeft = chart.axisLeft
                    yAxisLeft.valueFormatter = ChartAxisFormatter(1)
                    yAxisLeft.textColor = textColor
                    val barData = BarData(dataSet)
                    chart.data = barData
                    chart.description.isEnabled = false
                    chart.legend.isEnabled = true
                    chart.setFitBars(true)
                    chart.animateY(500)
                    chart.description.textColor = textColor
                    chart.legend.textColor = textColor
                    chart.axisLeft.textColor = textColor
                    chart.axisRight.textColor = textColor
                    chart.invalidate()
                }
                fragment.binding!!.successionCard.visibility = View.VISIBLE
            } else {
                fragment.binding!!.successionCard.visibility = View.GONE
            }
            // The string is picked by enum ordinal, so reordering the MaintenanceLevel constants
            // changes the text. Ordinals 1, 2 and 3 each have their own resource, and ordinal 0 or
            // any ordinal above 3 gets the fallback.
            val regularity = stats.maintenanceLevel
            fragment.binding!!.regularityText.text =
                fragment.requireContext().getString(
                    when (regularity.ordinal) {
                        1 -> 2132017867
                        2 -> 2132017868
                        3 -> 2132017865
                        else -> 2132017869
                    },
                )
            // maintenanceScore is printed through the days-label format.
            fragment.binding!!.regularityDaysText.text =
                fragment.getString(R.string.stats_days_label, stats.maintenanceScore)
            val monthlyActivity = stats.monthlyActivitiesCount
            // Monthly activity uses the same index-positioned bar layout as the monthly yield
            // chart, with counts converted to Float for the entries.
            if (monthlyActivity.isNotEmpty()) {
                fragment.binding!!.monthlyActivityChartContainer.removeAllViews()
                val chart = BarChart(fragment.requireContext())
                fragment.binding!!.monthlyActivityChartContainer.addView(chart)
                val textColor =
                    ContextCompat.getColor(
                        fragment.requireContext(),
                        if (fragment.isDarkTheme()) R.color.text_primary_light else R.color.text_primary,
                    )
                val entries = mutableListOf<BarEntry>()
                val labels = mutableListOf<String>()
                val months = fragment.resources.getStringArray(R.array.months)
                monthlyActivity.keys.sorted().forEachIndexed { index, month ->
                    entries.add(BarEntry(index.toFloat(), (monthlyActivity[month] ?: 0).toFloat()))
                    labels.add(months[month - 1])
                }
                val dataSet = BarDataSet(entries, fragment.getString(R.string.activity_label))
                dataSet.color =
                    ContextCompat.getColor(
                        fragment.requireContext(),
                        R.color.preservation_active,
                    )
                dataSet.valueTextColor = textColor
                val xAxis = chart.xAxis
                xAxis.valueFormatter = IndexAxisValueFormatter(labels)
                xAxis.position = XAxis.XAxisPosition.BOTTOM
                xAxis.granularity = 1f
                xAxis.setDrawGridLines(false)
                xAxis.textColor = textColor
                val barData = BarData(dataSet)
                chart.data = barData
                chart.description.isEnabled = false
                chart.legend.isEnabled = true
                chart.setFitBars(true)
                chart.animateY(500)
                chart.description.textColor = textColor
                chart.legend.textColor = textColor
                chart.axisLeft.textColor = textColor
                chart.axisRight.textColor = textColor
                chart.invalidate()
            }
            // The regularity card is hidden only for MaintenanceLevel.UNKNOWN, whether or not the
            // activity chart was drawn.
            fragment.binding!!.regularityCard.visibility = if (regularity != MaintenanceLevel.UNKNOWN) View.VISIBLE else View.GONE
            // The first and last record views show the estimated next sowing and next harvest
            // timestamps, formatted with the fragment's dateFormat. Null shows the never string.
            val firstRecordDate = stats.estimatedNextSowingDate
            if (firstRecordDate != null) {
                fragment.binding!!.firstRecordText.text = dateFormat.format(Date(firstRecordDate))
            } else {
                fragment.binding!!.firstRecordText.text = fragment.getString(R.string.never)
            }
            val lastRecordDate = stats.estimatedNextHarvestDate
            if (lastRecordDate != null) {
                fragment.binding!!.lastRecordText.text = dateFormat.format(Date(lastRecordDate))
            } else {
                fragment.binding!!.lastRecordText.text = fragment.getString(R.string.never)
            }
            val lastHarvestYield = stats.estimatedYield
            if (lastHarvestYield != null) {
                fragment.binding!!.lastHarvestYieldText.text =
                    fragment.getString(R.string.stats_total_yield_format, lastHarvestYield)
            } else {
                fragment.binding!!.lastHarvestYieldText.text = fragment.getString(R.string.never)
            }
            // History hides only when both counts are at most one, so one sowing and two harvests
            // keep it visible.
            fragment.binding!!.historyCard.visibility = if (sowingCount <= 1 && harvestCount <= 1) View.GONE else View.VISIBLE
            val selection = fragment.currentPlant()
            val perennialType = selection.plantTypeKey
            // The lookup runs only for a perennial selection that has a type key. Otherwise
            // perennial stays null and the check below is false.
            val perennial = if (selection.isPerennial && perennialType != null) PlantTypeLookup.findByName(perennialType) else null
            // Only TREE, BUSH, CLIMBING and SHRUB count as perennial here. Other perennial kinds
            // keep the interval statistics.
            val isPerennial =
                fragment.currentPlant().isPerennial &&
                    when (perennial) {
                        PerennialKeys.TREE, PerennialKeys.BUSH, PerennialKeys.CLIMBING, PerennialKeys.SHRUB -> true
                        else -> false
                    }
            // These three values decide the final text of the interval views. That text replaces
            // what was written from the same fields earlier in this method.
            val avgInt = stats.daysSowingToHarvest
            val avgRegrowth = stats.daysPlantingToHarvest
            val avgWinter = stats.daysFloweringToHarvest
            // For those perennial kinds, all three interval views get the same fixed string, and
            // the intervals card is hidden further down.
            if (isPerennial) {
                fragment.binding!!.averageIntervalText.text = fragment.getString(2132017845)
                fragment.binding!!.averageRegrowthText.text = fragment.getString(2132017845)
                fragment.binding!!.averageWinterRestText.text = fragment.getString(2132017845)
            } else {
                fragment.binding!!.averageIntervalText.text = PlantStatistics.formatOrDash(fragment.requireContext(), avgInt)
                fragment.binding!!.averageRegrowthText.text = PlantStatistics.formatOrDash(fragment.requireContext(), avgRegrowth)
                fragment.binding!!.averageWinterRestText.text = PlantStatistics.formatOrDash(fragment.requireContext(), avgWinter)
            }
            val patterns = stats.proximityAnalysis
            // The patterns card is shown whenever proximityAnalysis is non-null. Each neighbour
            // list becomes one line only when it has entries, with names joined by a comma and a
            // space. A favourable list [A, B] and an empty unfavourable list give a single line
            // listing A, B, and two empty lists leave the text empty.
            if (patterns != null) {
                val context = fragment.requireContext()
                val patternsText =
                    patterns?.let {
                        val intervals = it.favorableNeighbors
                        val intervalsLine =
                            if (intervals.isNotEmpty()) {
                                context.getString(
                                    R.string.stats_intervals_detected,
                                    intervals.joinToString { interval -> interval.neighborName },
                                )
                            } else {
                                null
                            }
                        val winterBreaks = it.unfavorableNeighbors
                        val breaksLine =
                            if (winterBreaks.isNotEmpty()) {
                                context.getString(
                                    R.string.stats_breaks_detected,
                                    winterBreaks.joinToString { winterBreak -> winterBreak.neighborName },
                                )
                            } else {
                                null
                            }
                        listOfNotNull(intervalsLine, breaksLine).joinToString("\n")
                    } ?: context.getString(2132018010)
                fragment.binding!!.patternsText.text = patternsText
                fragment.binding!!.patternsCard.visibility = View.VISIBLE
            } else {
                fragment.binding!!.patternsCard.visibility = View.GONE
            }
            val timeSpan = stats.densityAnalysis
            // The density card always has the optimal line. The current line is added only when
            // both current density and current yield per plant are non-null, and the two lines are
            // joined with a newline.
            if (timeSpan != null) {
                val context = fragment.requireContext()
                val timeSpanText =
                    timeSpan?.let { span ->
                        val datesLine = context.getString(R.string.stats_time_span_dates, span.optimalDensity, span.optimalYieldPerPlant)
                        val minDuration = span.currentDensity
                        val maxDuration = span.currentYieldPerPlant
                        val durationLine =
                            if (minDuration != null && maxDuration != null) {
                                context.getString(R.string.stats_duration, minDuration, maxDuration)
                            } else {
                                null
                            }
                        listOfNotNull(datesLine, durationLine).joinToString("\n")
                    } ?: context.getString(2132018006)
                fragment.binding!!.timeSpanText.text = timeSpanText
                fragment.binding!!.timeSpanCard.visibility = View.VISIBLE
            } else {
                fragment.binding!!.timeSpanCard.visibility = View.GONE
            }
            // Harvest details need at least one harvest.
            fragment.binding!!.harvestDetailsCard.visibility = if (harvestCount > 0) View.VISIBLE else View.GONE
            // The intervals card is hidden for the perennial kinds above, and also when all three
            // intervals are null.
            fragment.binding!!.intervalsCard.visibility =
                if (!isPerennial && (avgInt != null || avgRegrowth != null || avgWinter != null)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            // Only the empty view is toggled on both paths. The cards keep the visibility set
            // above or left from an earlier emission.
            fragment.binding!!.emptyView.visibility = View.GONE
        } else {
            fragment.binding!!.emptyView.visibility = View.VISIBLE
        }
    }

    /**
     * Dispatches on the fixed `type` given at construction. Each type expects one concrete
     * `target` class and one value shape, and a mismatched pair fails with a ClassCastException on
     * the first emission. Any type outside 1 to 14 falls to the seasonal-trends branch at the end.
     */
    override suspend fun emit(value: Any?) {
        when (type) {
            // Type 1 relays the value into a producer's channel. send suspends while the channel
            // cannot accept the value, which holds back the upstream collector, and it throws if
            // the channel is closed.
            1 -> {
                @Suppress("UNCHECKED_CAST")
                (target as ProducerScope<Any?>).send(value)
            }

            2 -> bindStatistics(value)

            // The cast to List<Nothing> is checked only as List at run time. Element types are
            // erased and not checked, so the adapter receives the elements as they are.
            3 -> {
                @Suppress("UNCHECKED_CAST")
                (target as GardenPlanAdapter).submitList(value as List<Nothing>)
            }

            // Type 4 stores the form state in the view model's editorState, and a value of another
            // type throws ClassCastException.
            4 -> {
                (target as GardenPlanViewModel).editorState.value = value as PlantFormState
            }

            5 -> {
                // The categories list is stored unchanged.
                @Suppress("UNCHECKED_CAST")
                (target as ActivityLogViewModel).categoriesState.value = value as List<String>
            }

            // Type 6 drives a LogbookFragment from a loading state. It shows the progress
            // indicator and disables the refresh button while loading, raises a Snackbar for an
            // error, picks the content or empty layout, and selects the pager tab.
            6 -> {
                val state = value as GeneralStatisticsUiState
                val isLoading = state.isLoading
                val fragment = target as LogbookFragment
                fragment.binding!!.progressIndicator.visibility = if (isLoading) View.VISIBLE else View.GONE
                fragment.binding!!.refreshButton.isEnabled = !isLoading
                // The loading text is shown only while loading and gets its fixed string on every
                // loading emission.
                if (isLoading) {
                    fragment.binding!!.loadingText.visibility = View.VISIBLE
                    fragment.binding!!.loadingText.text = fragment.getString(2132017776)
                } else {
                    fragment.binding!!.loadingText.visibility = View.GONE
                }
                val message = state.error
                // Each emission with a non-null error shows a new long Snackbar, so the same error
                // emitted twice is shown twice. Its action calls the view model's refresh.
                if (message != null) {
                    Snackbar.make(fragment.binding!!.coordinator, message, Snackbar.LENGTH_LONG)
                        .setAction(2132018370) { fragment.viewModel.refresh() }
                        .show()
                }
                val hasData = state.hasData
                fragment.binding!!.contentLayout.visibility = if (hasData) View.VISIBLE else View.GONE
                // The empty layout depends on the progress visibility written at the top of this
                // branch, so that write must stay first, and the result equals !hasData &&
                // !isLoading. Loading with no data shows only the indicator, while finished
                // loading with no data shows the empty layout.
                fragment.binding!!.emptyLayout.visibility =
                    if (!hasData && fragment.binding!!.progressIndicator.visibility != View.VISIBLE) View.VISIBLE else View.GONE
                if (!hasData && fragment.binding!!.progressIndicator.visibility != View.VISIBLE) {
                    fragment.binding!!.emptyText.text = fragment.getString(R.string.stats_na)
                }
                val selectedTab = state.selectedTab
                // The pager moves only when the state names a different page, so a re-emission
                // does not reselect the page already shown.
                if (fragment.binding!!.viewPager.currentItem != selectedTab) {
                    fragment.binding!!.viewPager.currentItem = selectedTab
                }
            }

            // Type 7 submits the activity list and shows the empty view when the list is empty.
            7 -> {
                @Suppress("UNCHECKED_CAST")
                with(target as ActivityLogFragment) {
                    val activities = value as List<Nothing>
                    activityAdapter.submitList(activities)
                    binding!!.emptyView.visibility = if (activities.isEmpty()) View.VISIBLE else View.GONE
                }
            }

            // Type 8 does the same for notes, toggling the binding's empty text.
            8 -> {
                @Suppress("UNCHECKED_CAST")
                with(target as NotesFragment) {
                    val allNotes = value as List<Nothing>
                    noteAdapter.submitList(allNotes)
                    binding!!.emptyText.visibility = if (allNotes.isEmpty()) View.VISIBLE else View.GONE
                }
            }

            // Type 9 switches to the main dispatcher before updating the list, so the update runs
            // on the main thread whichever dispatcher this collector uses. withContext suspends
            // until the update returns.
            9 -> {
                val list = value as List<*>
                val fragment = target as SeedsFragment
                withContext(Dispatchers.Main) { fragment.updateList(list) }
            }

            10 -> bindPlantDetails(value)

            // Type 11 fills the rankings of a StatsFragment. Productivity rows are inflated
            // directly into a container, while the best-yield and most-cultivated lists go through
            // adapters.
            11 -> {
                val statistics = value as GeneralStatistics?
                val fragment = target as StatsFragment
                if (statistics != null) {
                    val rankings = statistics.rankings
                    val productivityItems =
                        rankings.topProductivePlants.mapIndexed { index, ranking -> ProductivityItem(ranking, index + 1) }
                    // Productivity rows are rebuilt on each emission after the container is
                    // cleared.
                    fragment.binding!!.productivityList.removeAllViews()
                    for (item in productivityItems) {
                        val inflater = LayoutInflater.from(fragment.requireContext())
                        val row = inflater.inflate(2131624051, fragment.binding!!.productivityList, false)
                        val rankText = row.findViewById<TextView>(2131428082)!!
                        val nameText = row.findViewById<TextView>(2131428041)!!
                        val valueText = row.findViewById<TextView>(2131428064)!!
                        val extraText = row.findViewById<TextView>(2131428135)!!
                        rankText.text = String.format(Locale.getDefault(), "%d", item.rank())
                        val ranking = item.ranking
                        nameText.text = ranking.displayName
                        valueText.text =
                            fragment.requireContext().getString(R.string.stats_total_yield_format, ranking.totalProduction)
                        // The extra column is left blank for productivity rows.
                        extraText.text = ""
                        fragment.binding!!.productivityList.addView(row)
                    }
                    val yieldAdapter = fragment.yieldAdapter
                    val topYield = rankings.bestYieldPerArea
                    yieldAdapter.submitList(topYield.mapIndexed { index, ranking -> YieldItem(ranking, index + 1) })
                    val frequencyAdapter = fragment.frequencyAdapter
                    val topFrequency = rankings.mostCultivatedPlants
                    frequencyAdapter.submitList(topFrequency.mapIndexed { index, ranking -> FrequencyItem(ranking, index + 1) })
                    // Each card shows only when its own ranking list has entries.
                    fragment.binding!!.productivityCard.visibility =
                        if (rankings.topProductivePlants.isNotEmpty()) View.VISIBLE else View.GONE
                    fragment.binding!!.yieldCard.visibility = if (topYield.isNotEmpty()) View.VISIBLE else View.GONE
                    fragment.binding!!.frequencyCard.visibility = if (topFrequency.isNotEmpty()) View.VISIBLE else View.GONE
                    fragment.binding!!.contentScroll.visibility = View.VISIBLE
                    fragment.binding!!.emptyText.visibility = View.GONE
                } else {
                    // A null value hides the scrolling content and shows the empty text.
                    fragment.binding!!.contentScroll.visibility = View.GONE
                    fragment.binding!!.emptyText.visibility = View.VISIBLE
                }
            }

            // Type 12 follows the pattern of type 9 for the perennial list, hopping to the main
            // dispatcher first.
            12 -> {
                val list = value as List<*>
                val fragment = target as PerennialListFragment
                withContext(Dispatchers.Main) { fragment.updateList(list) }
            }

            // Type 13 reflects a running settings action on its button. While the value is true,
            // the button shows the in-progress text and is disabled; false restores the idle text
            // and enables it.
            13 -> {
                val inProgress = value as Boolean
                val fragment = target as SettingsFragment
                if (inProgress) {
                    fragment.binding!!.actionButton.text = fragment.getString(2132018321)
                    fragment.binding!!.actionButton.isEnabled = false
                } else {
                    fragment.binding!!.actionButton.text = fragment.getString(2132018323)
                    fragment.binding!!.actionButton.isEnabled = true
                }
            }

            // GardenActivityFragment is an import alias of ActivityLogFragment, so type 14 does
            // the same work as type 7 on the same class.
            14 -> {
                @Suppress("UNCHECKED_CAST")
                with(target as GardenActivityFragment) {
                    val activities = value as List<Nothing>
                    activityAdapter.submitList(activities)
                    binding!!.emptyView.visibility = if (activities.isEmpty()) View.VISIBLE else View.GONE
                }
            }

            else -> {
                // Any other type renders the trends of a SeasonalStatsFragment. A null statistics
                // value and null trends both lead to the empty view.
                val statistics = value as GeneralStatistics?
                val trends = statistics?.trends
                val fragment = target as SeasonalStatsFragment
                if (trends == null) {
                    fragment.binding!!.contentView.visibility = View.GONE
                    fragment.binding!!.emptyView.visibility = View.VISIBLE
                } else {
                    fragment.binding!!.contentView.visibility = View.VISIBLE
                    fragment.binding!!.emptyView.visibility = View.GONE
                    // A plus is prepended for zero and positive trends, and negative values keep
                    // the sign from the percentage format. Null shows the N/A string.
                    val yieldTrend = trends.productionGrowthRate
                    fragment.binding!!.yieldTrendText.text =
                        if (yieldTrend != null) {
                            (if (yieldTrend >= 0f) "+" else "") +
                                fragment.requireContext().getString(R.string.percentage_label, yieldTrend)
                        } else {
                            fragment.requireContext().getString(R.string.stats_na)
                        }
                    // The activity trend view shows yieldImprovement, formatted the same way as
                    // the yield trend.
                    val activityTrend = trends.yieldImprovement
                    fragment.binding!!.activityTrendText.text =
                        if (activityTrend != null) {
                            (if (activityTrend >= 0f) "+" else "") +
                                fragment.requireContext().getString(R.string.percentage_label, activityTrend)
                        } else {
                            fragment.requireContext().getString(R.string.stats_na)
                        }
                    val yearlyYield = trends.yearlyProduction
                    // For yearly production, an empty map hides the card, two or more years draw a
                    // line chart, and a single year is listed as a row.
                    if (yearlyYield.isEmpty()) {
                        fragment.binding!!.yearlyYieldCard.visibility = View.GONE
                    } else {
                        fragment.binding!!.yearlyYieldCard.visibility = View.VISIBLE
                        if (yearlyYield.size >= 2) {
                            // Points are sorted by year and placed at their index, so the x axis
                            // counts positions, not years. AxisLabelFormatter is given the
                            // original map.
                            val entries =
                                yearlyYield.entries.sortedBy { it.key }.mapIndexed { index, entry ->
                                    Entry(index.toFloat(), entry.value)
                                }
                            val dataSet = LineDataSet(entries, fragment.getString(2132017312))
                            dataSet.color = ContextCompat.getColor(fragment.requireContext(), 2131101095)
                            dataSet.setCircleColor(ContextCompat.getColor(fragment.requireContext(), 2131101095))
                            dataSet.lineWidth = 2f
                            dataSet.circleRadius = 4f
                            dataSet.setDrawValues(true)
                            dataSet.valueTextSize = 10f
                            dataSet.valueTextColor = fragment.chartTextColor()
                            dataSet.valueFormatter = ChartAxisFormatter(2)
                            fragment.binding!!.yearlyYieldChart.data = LineData(dataSet)
                            val chart = fragment.binding!!.yearlyYieldChart
                            chart.description.isEnabled = false
                            // Touch, drag, scale and pinch zoom are enabled for this chart. The
                            // monthly and diversity charts below only enable touch.
                            chart.setTouchEnabled(true)
                            chart.isDragEnabled = true
                            chart.setScaleEnabled(true)
                            chart.setPinchZoom(true)
                            val xAxis = chart.xAxis
                            xAxis.valueFormatter = AxisLabelFormatter(yearlyYield, 1)
                            xAxis.granularity = 1f
                            xAxis.setDrawGridLines(false)
                            xAxis.textColor = fragment.chartTextColor()
                            val axisLeft = chart.axisLeft
                            axisLeft.setDrawGridLines(true)
                            // The y axis is pinned at zero instead of starting at the lowest data
                            // value.
                            axisLeft.axisMinimum = 0f
                            axisLeft.textColor = fragment.chartTextColor()
                            chart.axisRight.isEnabled = false
                            chart.legend.isEnabled = false
                            chart.invalidate()
                            // Chart and list visibilities are always set in pairs, so only one
                            // form shows.
                            fragment.binding!!.yearlyYieldChart.visibility = View.VISIBLE
                            fragment.binding!!.yearlyYieldList.visibility = View.GONE
                        } else {
                            fragment.binding!!.yearlyYieldChart.visibility = View.GONE
                            fragment.binding!!.yearlyYieldList.visibility = View.VISIBLE
                            fragment.binding!!.yearlyYieldList.removeAllViews()
                            // Rows are sorted by year. text1 holds the year through %d with the
                            // default locale, and text2 holds the amount through the yield format
                            // string.
                            for ((year, amount) in yearlyYield.entries.sortedBy { it.key }) {
                                val inflater = LayoutInflater.from(fragment.requireContext())
                                val row = inflater.inflate(android.R.layout.simple_list_item_2, fragment.binding!!.yearlyYieldList, false)
                                row.findViewById<TextView>(android.R.id.text1)!!.text = String.format(Locale.getDefault(), "%d", year)
                                val yieldFormat = fragment.getString(R.string.stats_total_yield_format)
                                row.findViewById<TextView>(android.R.id.text2)!!.text = String.format(Locale.getDefault(), yieldFormat, amount)
                                fragment.binding!!.yearlyYieldList.addView(row)
                            }
                        }
                    }
                    val monthlyActivity = trends.monthlyActivity
                    if (monthlyActivity.isEmpty()) {
                        fragment.binding!!.monthlyActivityCard.visibility = View.GONE
                    } else {
                        fragment.binding!!.monthlyActivityCard.visibility = View.VISIBLE
                        // With three or more active months, the chart spans all twelve months.
                        // Unlike the other charts here, bars sit at the month number itself and
                        // missing months get zero. Counts of 2, 7 and 1 for months 4, 5 and 9 give
                        // twelve bars, with non-zero values only at x 4, 5 and 9.
                        if (monthlyActivity.size >= 3) {
                            val entries =
                                (1..12).map { month ->
                                    BarEntry(month.toFloat(), (monthlyActivity[month] ?: 0).toFloat())
                                }
                            val dataSet = BarDataSet(entries, fragment.getString(2132017905))
                            dataSet.color = ContextCompat.getColor(fragment.requireContext(), 2131100694)
                            dataSet.valueTextSize = 10f
                            dataSet.valueTextColor = fragment.chartTextColor()
                            fragment.binding!!.monthlyActivityChart.data = BarData(dataSet)
                            val chart = fragment.binding!!.monthlyActivityChart
                            chart.description.isEnabled = false
                            chart.setTouchEnabled(true)
                            val xAxis = chart.xAxis
                            // Here AxisLabelFormatter is built from the chart itself rather than
                            // from a map.
                            xAxis.valueFormatter = AxisLabelFormatter(chart, 2)
                            xAxis.granularity = 1f
                            xAxis.setDrawGridLines(false)
                            xAxis.textColor = fragment.chartTextColor()
                            val axisLeft = chart.axisLeft
                            axisLeft.setDrawGridLines(true)
                            axisLeft.axisMinimum = 0f
                            axisLeft.textColor = fragment.chartTextColor()
                            chart.axisRight.isEnabled = false
                            chart.legend.isEnabled = false
                            chart.invalidate()
                            fragment.binding!!.monthlyActivityChart.visibility = View.VISIBLE
                            fragment.binding!!.monthlyActivityList.visibility = View.GONE
                        } else {
                            // Fewer than three months are listed instead. Each count goes through
                            // getQuantityString, so the plural form matches the count.
                            fragment.binding!!.monthlyActivityChart.visibility = View.GONE
                            fragment.binding!!.monthlyActivityList.visibility = View.VISIBLE
                            fragment.binding!!.monthlyActivityList.removeAllViews()
                            val months = fragment.resources.getStringArray(R.array.months)
                            for ((month, count) in monthlyActivity.entries.sortedBy { it.key }) {
                                val inflater = LayoutInflater.from(fragment.requireContext())
                                val row = inflater.inflate(android.R.layout.simple_list_item_2, fragment.binding!!.monthlyActivityList, false)
                                // Month keys are 1-based, as elsewhere in this binder.
                                row.findViewById<TextView>(android.R.id.text1)!!.text = months[month - 1]
                                row.findViewById<TextView>(android.R.id.text2)!!.text =
                                    fragment.resources.getQuantityString(2131886080, count, count)
                                fragment.binding!!.monthlyActivityList.addView(row)
                            }
                        }
                    }
                    val seasonal = trends.seasonalDistribution
                    if (seasonal.isEmpty()) {
                        fragment.binding!!.seasonalCard.visibility = View.GONE
                    } else {
                        fragment.binding!!.seasonalCard.visibility = View.VISIBLE
                        // A pie is drawn only when some share is positive, and zero or negative
                        // shares are dropped from the slices. A map with no positive share is
                        // shown as a list instead.
                        if (seasonal.values.any { it > 0f }) {
                            val pieEntries =
                                seasonal.entries.mapNotNull { (key, share) ->
                                    if (share > 0f) PieEntry(share, fragment.seasonLabel(key)) else null
                                }
                            if (pieEntries.isEmpty()) {
                                fragment.binding!!.seasonalCard.visibility = View.GONE
                            } else {
                                // Colours are looked up by the raw season key, and any other key
                                // uses the same resource as SPRING.
                                val seasonColors =
                                    mapOf(
                                        "SPRING" to ContextCompat.getColor(fragment.requireContext(), 2131101098),
                                        "SUMMER" to ContextCompat.getColor(fragment.requireContext(), 2131101099),
                                        "FALL" to ContextCompat.getColor(fragment.requireContext(), 2131099768),
                                        "WINTER" to ContextCompat.getColor(fragment.requireContext(), 2131101116),
                                    )
                                // The colour list uses the same filter and iteration over
                                // seasonal.entries as pieEntries, so the i-th colour belongs to
                                // the i-th slice.
                                val colors =
                                    seasonal.entries.mapNotNull { (key, share) ->
                                        if (share > 0f) {
                                            seasonColors[key] ?: ContextCompat.getColor(fragment.requireContext(), 2131101098)
                                        } else {
                                            null
                                        }
                                    }
                                val dataSet = PieDataSet(pieEntries, "")
                                dataSet.colors = colors
                                dataSet.sliceSpace = 2f
                                dataSet.valueTextSize = 12f
                                dataSet.valueTextColor = android.graphics.Color.WHITE
                                val data = PieData(dataSet)
                                // As with the harvest pie, percent mode recomputes each slice as a
                                // share of the positive total, while the legend prints the stored
                                // share.
                                data.setValueFormatter(PercentFormatter())
                                val chart = fragment.binding!!.seasonalPieChart
                                chart.data = data
                                chart.description.isEnabled = false
                                chart.isRotationEnabled = true
                                chart.setUsePercentValues(true)
                                chart.setEntryLabelTextSize(10f)
                                chart.setEntryLabelColor(android.graphics.Color.BLACK)
                                chart.centerText = ""
                                chart.isDrawHoleEnabled = true
                                chart.setDrawCenterText(false)
                                chart.setHoleColor(android.graphics.Color.TRANSPARENT)
                                chart.legend.isEnabled = false
                                chart.invalidate()
                                // The legend is sorted by share, largest first, so its order can
                                // differ from the slice order. Colours still match because both
                                // look them up by key.
                                fragment.binding!!.seasonalLegend.removeAllViews()
                                for ((key, share) in seasonal.entries.sortedByDescending { it.value }) {
                                    if (share > 0f) {
                                        val inflater = LayoutInflater.from(fragment.requireContext())
                                        val legendView =
                                            inflater.inflate(R.layout.item_category_legend, fragment.binding!!.seasonalLegend, false)
                                        val colorView = legendView.findViewById<View>(R.id.legendColor)!!
                                        val labelText = legendView.findViewById<TextView>(R.id.categoryName)!!
                                        val percentageText = legendView.findViewById<TextView>(R.id.categoryPercentage)!!
                                        colorView.setBackgroundColor(
                                            seasonColors[key] ?: ContextCompat.getColor(fragment.requireContext(), 2131101098),
                                        )
                                        labelText.text = fragment.seasonLabel(key)
                                        percentageText.text = fragment.getString(R.string.percentage_label, share)
                                        fragment.binding!!.seasonalLegend.addView(legendView)
                                    }
                                }
                            }
                            fragment.binding!!.seasonalPieChart.visibility = View.VISIBLE
                            fragment.binding!!.seasonalLegend.visibility = View.VISIBLE
                            fragment.binding!!.seasonalList.visibility = View.GONE
                        } else {
                            fragment.binding!!.seasonalPieChart.visibility = View.GONE
                            fragment.binding!!.seasonalLegend.visibility = View.GONE
                            fragment.binding!!.seasonalList.visibility = View.VISIBLE
                            fragment.binding!!.seasonalList.removeAllViews()
                            for ((key, share) in seasonal.entries.sortedByDescending { it.value }) {
                                val inflater = LayoutInflater.from(fragment.requireContext())
                                val row = inflater.inflate(android.R.layout.simple_list_item_2, fragment.binding!!.seasonalList, false)
                                row.findViewById<TextView>(android.R.id.text1)!!.text = fragment.seasonLabel(key)
                                row.findViewById<TextView>(android.R.id.text2)!!.text =
                                    fragment.getString(R.string.percentage_label, share)
                                fragment.binding!!.seasonalList.addView(row)
                            }
                        }
                    }
                    // diversityEvolution feeds the yearly activity card under the same rules as
                    // yearly production: empty hides the card, two or more years draw a line
                    // chart, and a single year gets a row. Its counts are converted to Float for
                    // the points.
                    val yearlyActivity = trends.diversityEvolution
                    if (yearlyActivity.isEmpty()) {
                        fragment.binding!!.yearlyActivityCard.visibility = View.GONE
                    } else {
                        fragment.binding!!.yearlyActivityCard.visibility = View.VISIBLE
                        if (yearlyActivity.size >= 2) {
                            val entries =
                                yearlyActivity.entries.sortedBy { it.key }.mapIndexed { index, entry ->
                                    Entry(index.toFloat(), entry.value.toFloat())
                                }
                            val dataSet = LineDataSet(entries, fragment.getString(2132017387))
                            dataSet.color = ContextCompat.getColor(fragment.requireContext(), 2131100007)
                            dataSet.setCircleColor(ContextCompat.getColor(fragment.requireContext(), 2131100007))
                            dataSet.lineWidth = 2f
                            dataSet.circleRadius = 4f
                            dataSet.setDrawValues(true)
                            dataSet.valueTextSize = 10f
                            dataSet.valueTextColor = fragment.chartTextColor()
                            fragment.binding!!.yearlyActivityChart.data = LineData(dataSet)
                            val chart = fragment.binding!!.yearlyActivityChart
                            chart.description.isEnabled = false
                            chart.setTouchEnabled(true)
                            val xAxis = chart.xAxis
                            xAxis.valueFormatter = AxisLabelFormatter(yearlyActivity, 0)
                            xAxis.granularity = 1f
                            xAxis.setDrawGridLines(false)
                            xAxis.textColor = fragment.chartTextColor()
                            val axisLeft = chart.axisLeft
                            axisLeft.setDrawGridLines(true)
                            axisLeft.axisMinimum = 0f
                            axisLeft.textColor = fragment.chartTextColor()
                            chart.axisRight.isEnabled = false
                            chart.legend.isEnabled = false
                            chart.invalidate()
                            fragment.binding!!.yearlyActivityChart.visibility = View.VISIBLE
                            fragment.binding!!.yearlyActivityList.visibility = View.GONE
                        } else {
                            fragment.binding!!.yearlyActivityChart.visibility = View.GONE
                            fragment.binding!!.yearlyActivityList.visibility = View.VISIBLE
                            fragment.binding!!.yearlyActivityList.removeAllViews()
                            for ((year, count) in yearlyActivity.entries.sortedBy { it.key }) {
                                val inflater = LayoutInflater.from(fragment.requireContext())
                                val row = inflater.inflate(android.R.layout.simple_list_item_2, fragment.binding!!.yearlyActivityList, false)
                                row.findViewById<TextView>(android.R.id.text1)!!.text = String.format(Locale.getDefault(), "%d", year)
                                // Single-year rows print the count through the diversity format
                                // with the default locale.
                                val countFormat = fragment.getString(R.string.stats_diversity_format)
                                row.findViewById<TextView>(android.R.id.text2)!!.text = String.format(Locale.getDefault(), countFormat, count)
                                fragment.binding!!.yearlyActivityList.addView(row)
                            }
                        }
                    }
                }
            }
        }
    }
}
