/*
 * Turns one plant's logged garden activities into a PlantStatistics record: counts, yields,
 * average days from sowing, planting and flowering to first harvest, predicted next sowing and
 * harvest dates, a maintenance score and a success score. buildInsightsReport is the entry point.
 * It splits activities by typeKey and feeds them through gapStatsForYear and averageGapsByPeriod,
 * predictDateFromLastYear, predictNextDate and calcMaintenance. When a database is given, it also
 * runs buildTrendReport and buildYearSummary, which query plant placements and share harvestYield
 * and findSimilarActivities. The object keeps no state of its own, but several results depend on
 * the system clock and the default Calendar time zone, since dates are epoch milliseconds read
 * through Calendar.
 */
package app.garden.ui

import android.content.Context
import app.domain.PerennialKeys
import app.domain.PeriodKind
import com.zenvarel.hortuslogbook.GardenActivity
import com.zenvarel.hortuslogbook.GardenDatabase
import com.zenvarel.hortuslogbook.R
import java.util.Calendar
import java.util.TreeMap
import java.util.concurrent.TimeUnit
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.sqrt

/**
 * Derives plant statistics, harvest predictions and neighbour/density analyses from logged garden activities.
 */
object ReminderScheduler {

    /**
     * Maps a month value (1 to 12) to "SPRING" | "SUMMER" | "FALL" | "WINTER"
     */
    private fun seasonOfMonth(month: Int) = when (month) {
        in 3..5 -> "SPRING"
        in 6..8 -> "SUMMER"
        in 9..11 -> "FALL"
        else -> "WINTER"
    }

    /**
     * Averages the days from the first sowing, planting and flowering to the first harvest of each group
     */
    private fun averageGapsByPeriod(isPerennial: Boolean, perennialKey: PerennialKeys?, periodKind: PeriodKind?, activityByGroupKey: MutableMap<String, ActivityBucket>):
            Triple<Int?, Int?, Int?> {
        // Maximum reasonable period between events
        val maxGap = when {
            // Upper bound, in days, for a gap to count. Annuals choose it by periodKind and
            // perennials by perennialKey, with 180 and 240 as the fallbacks for other or null
            // values. For example, a HERB harvested 100 days after sowing is ignored because 100
            // exceeds 90.
            !isPerennial -> when (periodKind) {
                PeriodKind.VEGETABLE -> 120
                PeriodKind.FLOWER -> 150
                PeriodKind.HERB -> 90
                PeriodKind.GREEN_MANURE -> 60
                else -> 180
            }
            else -> when (perennialKey) {
                PerennialKeys.GROUND_COVER -> 180
                PerennialKeys.MUSHROOM -> 60
                PerennialKeys.TREE -> 730
                PerennialKeys.SHRUB -> 730
                PerennialKeys.BUSH -> 730
                PerennialKeys.CLIMBING -> 730
                else -> 240
            }
        }

        // Variables for tracking averages
        var totalDaysSowingToHarvest = 0
        // Each kind keeps a running sum and count, and the final averages use integer division, so
        // gaps of 60 and 61 days average to 60.
        var sowingToHarvestCount = 0

        var totalDaysPlantingToHarvest = 0
        var plantingToHarvestCount = 0

        var totalDaysFloweringToHarvest = 0
        var floweringToHarvestCount = 0

        // Collect all periods with data
        for ((_, activity) in activityByGroupKey) {
            // Each bucket is judged on its own, so a sowing and a harvest only pair up when they
            // fall in the same bucket. With year-season keys, a spring sowing and a summer harvest
            // never meet.
            val sowings = activity.sowings
            val plantings = activity.plantings
            val harvests = activity.harvests
            val flowerings = activity.flowerings

            // From sowing to harvest
            if (sowings.isNotEmpty() && harvests.isNotEmpty()) {
                // Both lists are non-empty here, so these minimums exist and the null checks below
                // only satisfy the type system.
                val earliestSowing = sowings.minByOrNull { it.date }
                val earliestHarvest = harvests.minByOrNull { it.date }

                // A harvest at the same instant as the sowing, or before it, is skipped, so only
                // forward gaps are measured.
                if (earliestSowing != null && earliestHarvest != null && earliestSowing.date < earliestHarvest.date) {
                    // toDays truncates, so 45.9 days becomes 45 and any gap under 24 hours becomes
                    // 0, which the range check then rejects.
                    val daysDiff = TimeUnit.MILLISECONDS.toDays(earliestHarvest.date - earliestSowing.date).let { daysSinceSowing ->
                        daysSinceSowing.toInt()
                    }

                    // The range is inclusive: with VEGETABLE (120) a 120-day gap counts and a
                    // 121-day gap is dropped.
                    if (daysDiff in 1..maxGap) {
                        totalDaysSowingToHarvest += daysDiff
                        sowingToHarvestCount++
                    }
                }
            }

            // From planting to harvest
            if (plantings.isNotEmpty() && harvests.isNotEmpty()) {
                // Same rules as the sowing branch, measured from the earliest planting in the
                // bucket.
                val earliestPlanting = plantings.minByOrNull { it.date }
                val earliestHarvest = harvests.minByOrNull { it.date }

                if (earliestPlanting != null && earliestHarvest != null && earliestPlanting.date < earliestHarvest.date) {
                    val daysDiff = TimeUnit.MILLISECONDS.toDays(earliestHarvest.date - earliestPlanting.date).let { daysSincePlanting ->
                        daysSincePlanting.toInt()
                    }

                    if (daysDiff in 1..maxGap) {
                        totalDaysPlantingToHarvest += daysDiff
                        plantingToHarvestCount++
                    }
                }
            }

            // From flowering to harvest
            if (flowerings.isNotEmpty() && harvests.isNotEmpty()) {
                // Same rules again, measured from the earliest flowering in the bucket.
                val earliestFlowering = flowerings.minByOrNull { it.date }
                val earliestHarvest = harvests.minByOrNull { it.date }

                if (earliestFlowering != null && earliestHarvest != null && earliestFlowering.date < earliestHarvest.date) {
                    val daysDiff = TimeUnit.MILLISECONDS.toDays(earliestHarvest.date - earliestFlowering.date).let { daysSinceFlowering ->
                        daysSinceFlowering.toInt()
                    }

                    if (daysDiff in 1..maxGap) {
                        totalDaysFloweringToHarvest += daysDiff
                        floweringToHarvestCount++
                    }
                }
            }
        }

        // Return average times by type
        return Triple(
            if (sowingToHarvestCount > 0) totalDaysSowingToHarvest / sowingToHarvestCount else null,
            if (plantingToHarvestCount > 0) totalDaysPlantingToHarvest / plantingToHarvestCount else null,
            if (floweringToHarvestCount > 0) totalDaysFloweringToHarvest / floweringToHarvestCount else null
        )
    }

    /**
     * Groups the activities of the given year by season and derives the average gaps to harvest
     */
    private fun gapStatsForYear(
        isPerennial: Boolean, perennialKey: PerennialKeys?, periodKind: PeriodKind?, year: Int,
        sowings: List<GardenActivity>, plantings: List<GardenActivity>, harvests: List<GardenActivity>, flowerings: List<GardenActivity>
    ): Triple<Int?, Int?, Int?> {
        // A fresh default-time-zone Calendar is built per call to read the calendar year of a
        // timestamp.
        fun getYear(millis: Long): Int = Calendar.getInstance().apply { timeInMillis = millis }.get(Calendar.YEAR)
        // Only activities dated in the requested year are kept, so a sowing in December and a
        // harvest in the following January are never compared here.
        val sowingsOfYear = sowings.filter { getYear(it.date) == year }
        val plantingsOfYear = plantings.filter { getYear(it.date) == year }
        val harvestsOfYear = harvests.filter { getYear(it.date) == year }
        // This shadows the flowerings parameter, and the loop further down iterates the
        // year-filtered list.
        val flowerings = flowerings.filter { getYear(it.date) == year }
        // Every key built below starts with the same year, so in practice this groups the year's
        // activities by season alone.
        val activitiesByGroupKey = mutableMapOf<String, ActivityBucket>()
        // Group by groupKey
        for (sowing in sowingsOfYear) {
            val instance = Calendar.getInstance().apply { timeInMillis = sowing.date }
            // seasonOfMonth expects 1 to 12. For example, March is MONTH 2, becomes 3 and maps to
            // SPRING. January and December both map to WINTER and share one bucket within the same
            // year.
            val month = instance.get(Calendar.MONTH) + 1 // Calendar.MONTH starts at 0
            val groupKey = "$year-${seasonOfMonth(month)}"
            // getOrPut creates an empty four-list bucket the first time a season key appears, and
            // later activities append to it.
            activitiesByGroupKey.getOrPut(groupKey) { ActivityBucket(ArrayList(), ArrayList(), ArrayList(), ArrayList()) }.sowings.add(sowing)
        }
        // Plantings are bucketed by the same year-season key as sowings.
        for (planting in plantingsOfYear) {
            val instance = Calendar.getInstance().apply { timeInMillis = planting.date }
            val month = instance.get(Calendar.MONTH) + 1
            val groupKey = "$year-${seasonOfMonth(month)}"
            activitiesByGroupKey.getOrPut(groupKey) { ActivityBucket(ArrayList(), ArrayList(), ArrayList(), ArrayList()) }.plantings.add(planting)
        }
        // Harvests are bucketed by their own season, so the earliest harvest in a bucket is
        // compared only with sowings, plantings and flowerings of that same season.
        for (harvest in harvestsOfYear) {
            val instance = Calendar.getInstance().apply { timeInMillis = harvest.date }
            val month = instance.get(Calendar.MONTH) + 1
            val groupKey = "$year-${seasonOfMonth(month)}"
            activitiesByGroupKey.getOrPut(groupKey) { ActivityBucket(ArrayList(), ArrayList(), ArrayList(), ArrayList()) }.harvests.add(harvest)
        }
        // Flowerings are bucketed the same way.
        for (flowering in flowerings) {
            val instance = Calendar.getInstance().apply { timeInMillis = flowering.date }
            val month = instance.get(Calendar.MONTH) + 1
            val groupKey = "$year-${seasonOfMonth(month)}"
            activitiesByGroupKey.getOrPut(groupKey) { ActivityBucket(ArrayList(), ArrayList(), ArrayList(), ArrayList()) }.flowerings.add(flowering)
        }
        // Delegates the per-bucket pairing and averaging, passing the kind flags through for the
        // maxGap choice.
        return averageGapsByPeriod(isPerennial, perennialKey, periodKind, activitiesByGroupKey)
    }

    /**
     * Get list of gaps between activities that are less than 120 days apart
     */
    private fun consecutiveGapsUnder120Days(sorted: List<GardenActivity>): ArrayList<Long> {
        // Pairs each element with its predecessor, so the input must already be sorted by date.
        // For example, dates on day 0, 10 and 200 give the gaps 10 and 190 days, and only the
        // 10-day gap is kept.
        return sorted.indices.drop(1).mapNotNull { i ->
            val gap = sorted[i].date - sorted[i - 1].date
            // The limit is strict, so a gap of exactly 120 days is dropped.
            gap.takeIf { gap < TimeUnit.DAYS.toMillis(120) }
        }.toCollection(ArrayList())
    }

    /**
     * True when the activities recur: the median gap is under 30 days, or a run of
     * activities without a gap over 45 days spans more than 45 days
     */
    private fun hasDormancyGap(activities: List<GardenActivity>): Boolean {
        // Fewer than three activities never count as recurring.
        if (activities.size < 3) return false
        val sorted = activities.sortedBy { it.date }
        // Breaks of 120 days or more, such as a winter pause, are left out so they don't inflate
        // the median.
        val gaps = consecutiveGapsUnder120Days(sorted)
        // If every gap reaches 120 days, there is nothing to judge and the result is false.
        if (gaps.isEmpty()) return false
        // The index size / 2 takes the upper middle for an even count. For example, sorted gaps of
        // 5, 20, 40 and 50 days pick 40, which is not under 30.
        if (gaps.sorted()[gaps.size / 2] < TimeUnit.DAYS.toMillis(30)) return true
        // Builds (start, end) clusters. An activity more than 45 days after the current cluster's
        // end starts a new cluster; otherwise it extends that end. For example, days 0, 40, 80 and
        // 200 give gaps of 40 and 40 (median 40), then clusters (0, 80) and (200, 200), and the
        // 80-day span returns true.
        val clusters = sorted.fold(mutableListOf<Pair<Long, Long>>()) { acc, activity ->
            if (acc.isEmpty()) {
                acc.add(activity.date to activity.date)
            } else {
                val last = acc.last()
                if (activity.date - last.second > TimeUnit.DAYS.toMillis(45)) acc.add(activity.date to activity.date)
                    else acc[acc.lastIndex] = last.first to activity.date
            }
            // The same mutable list is returned on each step, so the fold keeps appending to it.
            acc
        }
        return clusters.any { it.second - it.first > TimeUnit.DAYS.toMillis(45) }
    }

    /**
     * Other placements of the same plot planted within 90 days of the given one
     */
    private suspend fun findSimilarActivities(
        plant: PlantPlacementWithPlotInfo, database: GardenDatabase
    ): List<PlantPlacementWithPlotInfo> {
        // A placement without a planting date gets no neighbours, which computeAverageYield then
        // treats as an isolated placement.
        val date = plant.plantingDate ?: return emptyList()
        // The window is 90 days either side of the planting date. Whether its ends are inclusive
        // depends on the placementsForPlotBetween query.
        val from = date - TimeUnit.DAYS.toMillis(90)
        val to = date + TimeUnit.DAYS.toMillis(90)
        val placements = database.plantPlacementDao()
            .placementsForPlotBetween(plant.gardenPlotId, from, to)
        // The placement itself is excluded by id, so only other placements remain.
        return placements.filter { it.id != plant.id }
    }

    /**
     * Predicts the next event (e.g. harvest) date based on a list of past activities
     */
    private fun predictNextDate(activities: List<GardenActivity>, days: Int?): Long? {
        // With no activities, there is nothing to predict from.
        if (activities.isEmpty()) return null
        val sorted = activities.sortedBy { it.date }
        val lastDate = sorted.last().date
        // Recurring activities (as judged by hasDormancyGap) take the gap-based or same-season
        // path below. All others go through predictDateFromLastYear.
        val inDormancy = hasDormancyGap(sorted)
        if (inDormancy) {
            // If the last activity was under 30 days ago, the prediction is the last date plus the
            // mean of the gaps under 120 days, but at least 3 days. For example, gaps of 7 and 9
            // days predict 8 days after the last activity.
            if ((System.currentTimeMillis() - lastDate) < TimeUnit.DAYS.toMillis(30)) {
                val gaps = consecutiveGapsUnder120Days(sorted)
                if (gaps.isNotEmpty()) return lastDate + maxOf(gaps.average().toLong(), TimeUnit.DAYS.toMillis(3))
            }
            // Otherwise the code looks for last year's activities in the current month or the next
            // one. Months are 0-based here, matching the Calendar.MONTH values read below.
            val now = Calendar.getInstance()
            val currentYear = now.get(Calendar.YEAR)
            val currentMonth = now.get(Calendar.MONTH)
            val currentDay = now.get(Calendar.DAY_OF_MONTH)
            val nearbyActivities = sorted.filter { act ->
                val cal = Calendar.getInstance().apply { timeInMillis = act.date }
                val year = cal.get(Calendar.YEAR); val month = cal.get(Calendar.MONTH)
                // (currentMonth + 1) % 12 wraps December to January, and the year must still be
                // exactly last year.
                year == currentYear - 1 && (month == currentMonth || month == (currentMonth + 1) % 12)
            }.sortedBy { it.date }
            // With nothing recorded around this time last year, no date is predicted.
            if (nearbyActivities.isEmpty()) return null
            // The first of those activities on or after today's month and day is moved into the
            // current year. For example, on 10 June, last year's 3 June entry is skipped and the
            // one on 18 June gives 18 June this year.
            for (act in nearbyActivities) {
                val cal = Calendar.getInstance().apply { timeInMillis = act.date }
                val month = cal.get(Calendar.MONTH); val day = cal.get(Calendar.DAY_OF_MONTH)
                if (month > currentMonth || (month == currentMonth && day >= currentDay)) {
                    // Only year, month and day are set, so the result keeps the current time of
                    // day from getInstance.
                    return Calendar.getInstance().apply { set(Calendar.YEAR, currentYear); set(Calendar.MONTH, cal.get(Calendar.MONTH)); set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH)) }.timeInMillis
                }
            }
            // If every nearby activity fell before today's day of the month, no prediction is
            // made.
            return null
        }
        // For non-recurring activities, no last-year prediction means no result at all.
        val lastYearPrediction = predictDateFromLastYear(sorted) ?: return null
        // With a known sowing-to-harvest average, last year's prediction is already a harvest
        // date and is returned as is.
        if (days != null) return lastYearPrediction
        // Without a gap average, the last-year date is shifted by the days between the first
        // activity of last year and the next activity after it. For example, entries on 1 May and
        // 21 May add 20 days.
        val lastYearDate = Calendar.getInstance().get(Calendar.YEAR) - 1
        val lastYearActivities = sorted.filter { act -> Calendar.getInstance().apply { timeInMillis = act.date }.get(Calendar.YEAR) == lastYearDate }.sortedBy { it.date }
        val refDate = lastYearActivities.firstOrNull()?.date ?: return null
        val allActivities = sorted.filter { it.date > refDate }.map { it.date }
        // Any activity later than the reference counts, including ones from this year. If none
        // exists, there is no shift and null is returned.
        val nextDate = allActivities.firstOrNull() ?: return null
        // The shift is truncated to whole days before being added as calendar days.
        val diff = TimeUnit.MILLISECONDS.toDays(nextDate - refDate).toInt()
        return Calendar.getInstance().apply { timeInMillis = lastYearPrediction; add(Calendar.DAY_OF_YEAR, diff) }.timeInMillis
    }

    /**
     * Produce a prediction of next event date based on previous year's dates
     */
    private fun predictDateFromLastYear(activities: List<GardenActivity>): Long? {
        // At least two activities are required, even if only last year's are used afterwards.
        if (activities.size < 2) return null

        val currentTimeMillis = System.currentTimeMillis()
        val currentCalendar = Calendar.getInstance().apply {
            timeInMillis = currentTimeMillis
        }

        // currentMonth is 0-based, like the months grouped below.
        val currentYear = currentCalendar.get(Calendar.YEAR)
        val currentMonth = currentCalendar.get(Calendar.MONTH)

        // Activities from last year
        val lastYearActivities = activities.filter { act ->
            val cal = Calendar.getInstance().apply { timeInMillis = act.date }
            // Only the previous calendar year is considered, in the default time zone.
            cal.get(Calendar.YEAR) == currentYear - 1
        }

        // Group by month
        val monthlyActivities = mutableMapOf<Int, MutableList<GardenActivity>>()
        lastYearActivities.forEach { act ->
            val cal = Calendar.getInstance().apply { timeInMillis = act.date }
            val month = cal.get(Calendar.MONTH)
            monthlyActivities.getOrPut(month) { mutableListOf() }.add(act)
        }

        // Sort months in ascending order
        val sortedMonths = TreeMap(monthlyActivities)

        // No activity last year means no prediction.
        if (sortedMonths.isEmpty()) return null

        // Find next month with activities
        for ((month, acts) in sortedMonths) {
            // Only months strictly after the current one qualify, so a later day in the current
            // month is not used. For example, in March with last-year entries in March and July,
            // July is chosen.
            if (month > currentMonth) {
                // The earliest activity of that month is the reference
                val representativeActivity = acts.sortedBy { it.date }.first()

                // Build date with current year and the same day of month as last year
                val predictedDate = Calendar.getInstance().apply {
                    set(Calendar.YEAR, currentYear)
                    set(Calendar.MONTH, month)

                    // Use day from the representative activity
                    val repCal = Calendar.getInstance().apply { timeInMillis = representativeActivity.date }
                    set(Calendar.DAY_OF_MONTH, repCal.get(Calendar.DAY_OF_MONTH))
                }

                // The result keeps the current time of day. Calendar is lenient by default, so a
                // 29 February taken from a leap year rolls to 1 March in other years.
                return predictedDate.timeInMillis
            }
        }

        // No later month this year: use the earliest activity of last year's latest month, in the next year
        val lastActivities = sortedMonths.entries.last().value
        // Reached when every month with last-year activity is at or before the current month. The
        // latest such month is used and moved into next year; for example, in October with entries
        // only in April and September, September of next year is chosen.
        val representativeActivity = lastActivities.minByOrNull { it.date }

        // Each month list holds at least one activity, so a representative is expected here.
        if (representativeActivity != null) {
            val repCal = Calendar.getInstance().apply { timeInMillis = representativeActivity.date }

            val predictedDate = Calendar.getInstance().apply {
                set(Calendar.YEAR, currentYear + 1) // Next year
                set(Calendar.MONTH, repCal.get(Calendar.MONTH))
                set(Calendar.DAY_OF_MONTH, repCal.get(Calendar.DAY_OF_MONTH))
            }

            return predictedDate.timeInMillis
        }

        return null
    }

    /**
     * Total harvested quantity of a placement: by its linked activity, else harvests of its plot
     * within one year after planting
     */
    private fun harvestYield(placement: PlantPlacementWithPlotInfo, activities: List<GardenActivity>): Float? {
        // With a linked activity, the sum covers only activities whose own id equals activityId
        // and whose typeKey is HARVEST. If the linked activity is not a harvest, the result is
        // null and the plot-based search is not tried.
        if (placement.activityId != null) {
            val harvests = activities.filter { it.id == placement.activityId!! && it.typeKey == "HARVEST" }
            // A missing quantity counts as 0. A total of 0 is reported as null, so callers see "no
            // yield" rather than zero.
            val total = harvests.sumOf { it.quantity?.toDouble() ?: 0.0 }.toFloat()
            return if (total > 0f) total else null
        }
        var total = 0f
        val plantingDate = placement.plantingDate
        if (plantingDate != null) {
            // The window runs from planting to 365 days later, with both ends inclusive through
            // the Long range.
            val oneYearLater = plantingDate + TimeUnit.DAYS.toMillis(365)
            // The activity's plot id is converted to Int before comparing, and activities without
            // a plot never match. With no planting date, the total stays 0 and null is returned.
            val harvests = activities.filter { act -> act.typeKey == "HARVEST" && act.date in plantingDate..oneYearLater && act.gardenPlotId?.toInt() == placement.gardenPlotId }
            total = harvests.sumOf { it.quantity?.toDouble() ?: 0.0 }.toFloat()
        }
        return if (total > 0f) total else null
    }

    /**
     * Average harvest yield of the placements
     */
    private suspend fun computeAverageYield(allPlacements: List<PlantPlacementWithPlotInfo>, activities: List<GardenActivity>, database: GardenDatabase): Float? {
        // Placements without neighbours planted around the same time first
        val perPlantYields = allPlacements.mapNotNull { placement ->
            val similar = findSimilarActivities(placement, database)
            // Only placements with no other planting on the same plot within 90 days contribute.
            // This costs one DAO query per placement, run sequentially.
            if (similar.isEmpty()) harvestYield(placement, activities)?.takeIf { it > 0f }
            else null
        }
        // For example, two isolated placements yielding 2 and 4 give an average of 3.
        if (perPlantYields.isNotEmpty()) return perPlantYields.average().toFloat()
        // Fallback: all placements
        val plotYield = allPlacements.mapNotNull { harvestYield(it, activities) }
        // This fallback is used when no isolated placement had a yield: it averages over every
        // placement that has one, including crowded ones.
        return if (plotYield.isNotEmpty()) plotYield.average().toFloat() else null
    }

    /**
     * Average neighbour distance over the neighbours with at least two yields and a positive average yield
     */
    private fun combinedHarvestTotal(distancesByPlant: Map<String, List<Float>>, yieldsByPlant: Map<String, List<Float>>): Float? {
        // Distances are pooled across the qualifying neighbours and averaged once, so a neighbour
        // with more recorded distances weighs more. For example, A with 50 and 70 and B with 100
        // give about 73.3.
        val combined = mutableListOf<Float>()

        for ((plantName, distances) in distancesByPlant) {
            val yields = yieldsByPlant[plantName]
            // A neighbour qualifies only with at least two yield records, mirroring the size check
            // in buildTrendReport.
            if (yields != null && yields.size >= 2 && yields.average() > 0) {
                combined.addAll(distances)
            }
        }

        return if (combined.isNotEmpty()) combined.average().toFloat() else null
    }

    /**
     * Groups plant placements by plot and planting year and compares plant density with yield per plant
     */
    suspend fun buildYearSummary(plotId: Int, isPerennial: Boolean, allActivities: List<GardenActivity>, database: GardenDatabase): DensityAnalysis? {
        return try {
            // The same id is passed as seedId for annuals or as perennialId for perennials, and
            // the other is left null.
            val placements = database.plantPlacementDao().placementsWithPlotInfo(
                seedId = if (!isPerennial) plotId else null,
                perennialId = if (isPerennial) plotId else null
            )

            // Without placements, there is no density to compare.
            if (placements.isEmpty()) return null

            // Group placements by plot + year
            val byPlotAndYear = placements
                .filter { it.plantingDate != null }
                .groupBy { placement ->
                    val year = Calendar.getInstance().apply { timeInMillis = placement.plantingDate!! }.get(Calendar.YEAR)
                    "${placement.gardenPlotId}-$year"
                }

            val densityTrials = mutableListOf<DensityTrial>()

            // Each plot-and-year batch, keyed from gardenPlotId and planting year, is one density
            // trial. Placements without a planting date were filtered out first, and batches with
            // a single placement are skipped.
            for ((_, yearPlacements) in byPlotAndYear) {
                if (yearPlacements.size < 2) continue

                // This shadows the plotId parameter with the batch's garden plot.
                val plotId = yearPlacements.first().gardenPlotId
                val year = Calendar.getInstance().apply { timeInMillis = yearPlacements.first().plantingDate!! }.get(Calendar.YEAR)
                // Width times height divided by 10,000 turns square centimetres into square
                // metres. For example, a 200 × 100 plot is 2 m², and 4 placements give a density
                // of 2 per m². A zero area yields an infinite Float density rather than an
                // exception.
                val areaSqM = (yearPlacements.first().plotWidth * yearPlacements.first().plotHeight) / 10000f
                val density = yearPlacements.size.toFloat() / areaSqM

                // Compute yield per plant for this batch
                val yieldsPerPlant = yearPlacements.mapNotNull { harvestYield(it, allActivities) }
                // Placements without a yield are left out of the average, not counted as zero.
                val avgYieldPerPlant = if (yieldsPerPlant.isNotEmpty()) yieldsPerPlant.average().toFloat() else null

                // Batches without a positive average yield produce no trial.
                if (avgYieldPerPlant != null && avgYieldPerPlant > 0) {
                    densityTrials.add(DensityTrial(plotId, year, density, avgYieldPerPlant, yearPlacements.size))
                }
            }

            // No usable trial means no analysis.
            if (densityTrials.isEmpty()) return null

            // Optimal: highest yield per plant
            val optimal = densityTrials.maxByOrNull { it.yieldPerPlant } ?: return null

            // The spacing is the side in centimetres of the square area each plant gets. For
            // example, a density of 4 per m² gives sqrt(2500) = 50 cm.
            val recommendedSpacing = if (optimal.density > 0) {
                sqrt(10000f / optimal.density) // cm per plant
            } else null

            // Current: the trial with the most plants
            val largestTrial = densityTrials.maxByOrNull { it.plantCount }

            // On ties, maxByOrNull keeps the first trial found, both for the optimum and for the
            // largest trial. The density list is reported in year order.
            DensityAnalysis(
                optimalDensity = optimal.density,
                optimalYieldPerPlant = optimal.yieldPerPlant,
                currentDensity = largestTrial?.density,
                currentYieldPerPlant = largestTrial?.yieldPerPlant,
                densityTrials = densityTrials.sortedBy { it.year }.map { it.density },
                recommendedSpacing = recommendedSpacing
            )

        } catch (e: CancellationException) {
            // Cancellation is rethrown so that coroutine cancellation still propagates. Without
            // this, the generic catch below would turn it into a null result.
            throw e
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Compares the yield of plants having a given neighbour within 200 cm with the average yield
     */
    suspend fun buildTrendReport(plotId: Int, isPerennial: Boolean, allActivities: List<GardenActivity>, database: GardenDatabase): ProximityAnalysis? {
        // Uses the same error handling as buildYearSummary: cancellation propagates and any other
        // exception yields null.
        return try {
            // Compute yields per plant for all plants in the plot
            val placements = database.plantPlacementDao().placementsWithPlotInfo(seedId = if (!isPerennial) plotId else null, perennialId = if (isPerennial) plotId else null)

            // An empty placement list ends the analysis before any neighbour queries.
            if (placements.isEmpty()) return null

            // Compute yields per plant
            val yieldsByPlant = mutableMapOf<String, MutableList<Float>>()
            // Track actual neighbor distances per plant for optimal proximity
            val distancesByPlant = mutableMapOf<String, MutableList<Float>>()

            // Each placement with a yield credits its own yield to every neighbour name within
            // range. So yieldsByPlant[name] holds the yields of plants that grew near a plant of
            // that name.
            for (placement in placements) {
                // Get actual yield for this plant
                val yieldAmount = harvestYield(placement, allActivities) ?: continue
                // Non-positive yields are skipped, so they never enter the neighbour averages.
                if (yieldAmount <= 0f) continue

                // Neighbours in the same plot planted around the same time
                val similar = findSimilarActivities(placement, database)
                for (activity in similar) {
                    // Distance between the two placements
                    val distX = placement.xPosition - activity.xPosition
                    val distY = placement.yPosition - activity.yPosition
                    // Euclidean distance in plot coordinates. For example, offsets of 30 and 40
                    // give 50.
                    val distCm = sqrt((distY * distY) + (distX * distX))
                    if (distCm <= 200f) {
                        // One entry is added per neighbour, so a plant with two same-named
                        // neighbours in range adds its yield twice.
                        yieldsByPlant.getOrPut(activity.name) { mutableListOf() }.add(yieldAmount)
                        distancesByPlant.getOrPut(activity.name) { mutableListOf() }.add(distCm)
                    }
                }
            }

            // Average yield as baseline
            val baseYield = computeAverageYield(placements, allActivities, database) ?: return null

            // Compute impact for each neighbor
            val beneficial = mutableListOf<NeighborImpact>()
            val harmful = mutableListOf<NeighborImpact>()

            // The baseline computed just above comes from computeAverageYield, and with no
            // baseline the whole report is null. Here, neighbours with fewer than two records are
            // ignored.
            for ((neighborName, yields) in yieldsByPlant) {
                if (yields.size < 2) continue

                val avgWithNeighbor = yields.average().toFloat()
                val impactRaw = avgWithNeighbor - baseYield
                // The impact is the relative difference in percent, truncated toward zero. For
                // example, a baseline of 2.0 with an average of 2.3 gives 15, and an average of
                // 1.9 gives -5.
                val impactPercent = (impactRaw / baseYield * 100).toInt()

                // Average distance to this neighbour
                val avgProximity = distancesByPlant[neighborName]?.average()?.toFloat()

                val neighborImpact = NeighborImpact(neighborName, impactPercent, yields.size, avgProximity)

                // Impacts from -4 to 4 count as neutral and are not reported in either list.
                if (impactPercent >= 5) {
                    beneficial.add(neighborImpact)
                } else if (impactPercent <= -5) {
                    harmful.add(neighborImpact)
                }
            }

            // Sort by impact magnitude
            if (beneficial.size > 1) beneficial.sortByDescending { it.yieldImpactPercent }
            // After sorting, beneficial runs from the largest gain and harmful from the largest
            // loss, so take(5) keeps the five strongest and first() below is the extreme one.
            if (harmful.size > 1) harmful.sortBy { it.yieldImpactPercent }

            ProximityAnalysis(
                favorableNeighbors = beneficial.take(5),
                unfavorableNeighbors = harmful.take(5),
                optimalSpacing = combinedHarvestTotal(distancesByPlant, yieldsByPlant),
                // Yield with the most beneficial neighbour
                averageYieldWithGoodNeighbors = if (beneficial.isNotEmpty()) beneficial.first().let { b ->
                    val impact = b.yieldImpactPercent / 100f + 1
                    // The yield is rebuilt from the truncated percent. For example, a baseline of
                    // 2.0 with 15% gives 2.3.
                    baseYield * impact
                } else null,
                // Yield with the most harmful neighbour
                averageYieldWithBadNeighbors = if (harmful.isNotEmpty()) harmful.first().let { h ->
                    val impact = h.yieldImpactPercent / 100f + 1
                    // For example, a baseline of 2.0 with -20% gives 1.6.
                    baseYield * impact
                } else null
            )

        } catch (e: CancellationException) {
            // Cancellation is rethrown rather than turned into a null report.
            throw e
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Builds the statistics of one plant from its activities
     */
    suspend fun buildInsightsReport(
        context: Context,
        plantId: Int,
        vNormPlantName: String,
        plantVariety: String?,
        isPerennial: Boolean,
        perennialKey: PerennialKeys?,
        periodKind: PeriodKind?,
        activities: List<GardenActivity>,
        averageYieldByPlant: Map<String, Float>,
        database: GardenDatabase?
    ): PlantStatistics {
        // Without activities, only the identity fields are filled and the database is not touched.
        if (activities.isEmpty()) return PlantStatistics(plantId, vNormPlantName, plantVariety)
        // Types are matched as literal typeKey strings. Other types count only toward maintenance
        // and the monthly activity counts.
        val sowings = activities.filter { it.typeKey == "SOWING" }
        val plantings  = activities.filter { it.typeKey == "PLANTING" }
        val harvests = activities.filter { it.typeKey == "HARVEST" }
        val floweringActivities = activities.filter { it.typeKey == "FLOWERING" }
        val waterings = activities.filter { it.typeKey == "WATERING" }
        val repottings = activities.filter { it.typeKey == "REPOTTING" }
        // Each first date is null when there is no activity of that type.
        val firstSowingDate = sowings.minByOrNull { it.date }?.date
        val firstPlantingDate = plantings.minByOrNull { it.date }?.date
        val firstHarvestDate = harvests.minByOrNull { it.date }?.date
        val firstFloweringDate = floweringActivities.minByOrNull { it.date }?.date
        // Average days to harvest
        val (avgSowingToHarvestGap, avgPlantingToHarvestGap, avgFloweringToHarvestGap) = run {
            // Trees, shrubs, bushes and climbing perennials get no gap statistics at all.
            if (isPerennial && perennialKey in listOf(
                    PerennialKeys.TREE, PerennialKeys.SHRUB,
                    PerennialKeys.BUSH, PerennialKeys.CLIMBING)) Triple(null, null, null)
            else {
                // Gaps are computed only when both sowings and harvests exist, so a crop that was
                // only planted gets no planting-to-harvest gap either.
                if (sowings.isEmpty() || harvests.isEmpty()) Triple(null, null, null)
                else {
                    val currentYear = Calendar.getInstance().get(Calendar.YEAR)
                    // Tries the current year, then the previous year, then all years. Each
                    // fallback is triggered only by a missing sowing-to-harvest average, and it
                    // replaces all three values at once.
                    var stats = gapStatsForYear(isPerennial, perennialKey, periodKind, currentYear, sowings, plantings, harvests, floweringActivities)
                    if (stats.first == null) {
                        stats = gapStatsForYear(isPerennial, perennialKey, periodKind, currentYear - 1, sowings, plantings, harvests, floweringActivities)
                    }
                    if (stats.first == null) {
                        // In the all-years grouping, each key carries the activity's own year, so
                        // the same season in different years stays apart.
                        val activityByGroupKey = mutableMapOf<String, ActivityBucket>()
                        // Group by groupKey
                        for (sowing in sowings) {
                            val instance = Calendar.getInstance().apply { timeInMillis = sowing.date }
                            val month = instance.get(Calendar.MONTH) + 1 // Calendar.MONTH starts at 0
                            val groupKey = "${instance.get(Calendar.YEAR)}-${seasonOfMonth(month)}"
                            activityByGroupKey.getOrPut(groupKey) { ActivityBucket(ArrayList(), ArrayList(), ArrayList(), ArrayList()) }.sowings.add(sowing)
                        }
                        for (planting in plantings) {
                            val instance = Calendar.getInstance().apply { timeInMillis = planting.date }
                            val month = instance.get(Calendar.MONTH) + 1
                            val groupKey = "${instance.get(Calendar.YEAR)}-${seasonOfMonth(month)}"
                            activityByGroupKey.getOrPut(groupKey) { ActivityBucket(ArrayList(), ArrayList(), ArrayList(), ArrayList()) }.plantings.add(planting)
                        }
                        for (harvest in harvests) {
                            val instance = Calendar.getInstance().apply { timeInMillis = harvest.date }
                            val month = instance.get(Calendar.MONTH) + 1
                            val groupKey = "${instance.get(Calendar.YEAR)}-${seasonOfMonth(month)}"
                            activityByGroupKey.getOrPut(groupKey) { ActivityBucket(ArrayList(), ArrayList(), ArrayList(), ArrayList()) }.harvests.add(harvest)
                        }
                        for (flowering in floweringActivities) {
                            val instance = Calendar.getInstance().apply { timeInMillis = flowering.date }
                            val month = instance.get(Calendar.MONTH) + 1
                            val groupKey = "${instance.get(Calendar.YEAR)}-${seasonOfMonth(month)}"
                            activityByGroupKey.getOrPut(groupKey) { ActivityBucket(ArrayList(), ArrayList(), ArrayList(), ArrayList()) }.flowerings.add(flowering)
                        }
                        // The all-years buckets go through the same maxGap and same-bucket pairing
                        // rules.
                        stats = averageGapsByPeriod(isPerennial, perennialKey, periodKind, activityByGroupKey)
                    }
                    stats
                }
            }
        }
        // Plant counts come only from plantings, and a null count adds nothing.
        var totalPlantsCount = 0
        for (planting in plantings) {
            totalPlantsCount += planting.plantsCount ?: 0
        }
        val totalHarvestYield = harvests.sumOf { it.quantity?.toDouble() ?: 0.0 }.toFloat()
        // Averages only known quantities. If every harvest lacks one, the average is 0.
        val avgHarvestYield = if (harvests.any { it.quantity != null }) harvests.mapNotNull { it.quantity }.average().toFloat() else 0f
        // With no known quantity, the maximum defaults to 0.
        val maxHarvestYield = harvests.mapNotNull { it.quantity }.maxOrNull() ?: 0f
        // For example, 12 units harvested from 4 planted plants give 3. With no planted count, the
        // result is 0.
        val yieldPerPlant = if (totalPlantsCount > 0) totalHarvestYield / totalPlantsCount else 0f
        // Keys are months 1 to 12, and harvests without a quantity are excluded.
        val seasonalHarvest = if (harvests.isNotEmpty()) {
            val hasQuantity = harvests.filter { it.quantity != null }
            hasQuantity.groupBy { Calendar.getInstance().apply { timeInMillis = it.date }.get(Calendar.MONTH) + 1 }.mapValues { entry -> entry.value.sumOf { it.quantity?.toDouble() ?: 0.0 }.toFloat() }
        } else mapOf()
        // On equal totals, the first month in grouping order wins.
        val bestMonth = seasonalHarvest.maxByOrNull { it.value }?.key
        val yearlyHarvest = if (harvests.isNotEmpty()) {
            val hasQuantity = harvests.filter { it.quantity != null }
            hasQuantity.groupBy { Calendar.getInstance().apply { timeInMillis = it.date }.get(Calendar.YEAR) }.mapValues { entry -> entry.value.sumOf { it.quantity?.toDouble() ?: 0.0 }.toFloat() }
        } else mapOf()
        var yearlyYieldGrowthPercent: Float? = null
        // Compares the two latest years that have recorded quantities, which need not be
        // consecutive years. For example, 10 then 12 gives 20%.
        if (yearlyHarvest.size >= 2) {
            val recentYears = yearlyHarvest.keys.sorted().let { it[it.size - 1] to it[it.size - 2] }
            val current = yearlyHarvest[recentYears.first]
            val previous = yearlyHarvest[recentYears.second]
            // A previous total of 0 leaves the growth null.
            if (current != null && previous != null && previous != 0f) {
                yearlyYieldGrowthPercent = ((current - previous) / previous) * 100f
            }
        }
        // First flowering per year, compared between the two latest years
        val firstFloweringByYear = if (floweringActivities.isNotEmpty()) {
                // Keeps the earliest flowering per calendar year.
                floweringActivities.groupBy {
                    val instance = Calendar.getInstance().apply { timeInMillis = it.date }
                    instance.get(Calendar.YEAR)
                }.mapValues { entry -> entry.value.minByOrNull { it.date }?.date ?: 0L }
            } else mapOf()
        val (floweringDiffNote, floweringDiffDays) = run {
            if (firstFloweringByYear.size < 2) Pair(null, null)
            else {
                val years = firstFloweringByYear.keys.sorted()
                val currentYearDate = firstFloweringByYear[years[years.size - 1]]
                val previousYearDate = firstFloweringByYear[years[years.size - 2]]
                if (currentYearDate == null || previousYearDate == null) Pair(null, null)
                else {
                    val currentCal = Calendar.getInstance().apply { timeInMillis = currentYearDate }
                    val previousCal = Calendar.getInstance().apply { timeInMillis = previousYearDate }
                    // A negative difference means earlier flowering than the previous year. For
                    // example, day 100 against day 110 gives -10, which selects the first string.
                    // Differences from -7 to 7 select the third. Leap years can shift the day of
                    // year by one.
                    val days = currentCal.get(Calendar.DAY_OF_YEAR) - previousCal.get(Calendar.DAY_OF_YEAR)
                    when {
                        days < -7 -> Pair(context.getString(R.string.hint_default_prepared), days)
                        days > 7 -> Pair(context.getString(R.string.hint_default_next), days)
                        else -> Pair(context.getString(R.string.hint_available_then_plant), days)
                    }
                }
            }
        }
        // Predicted dates
        val predictedDate = predictDateFromLastYear(sowings)
        // The sowing prediction uses only last year's sowing dates. For the harvest,
        // predictNextDate uses the sowing gap only to decide, by whether it is null, whether to
        // add its own shift.
        val predictedHarvestDate = predictNextDate(harvests, avgSowingToHarvestGap)
        // An estimate needs harvests and a non-zero planted count. For recurring harvests it is
        // the mean of the latest four quantities times the plant count; for example, quantities 1,
        // 2, 1 and 2 with 3 plants give 4.5. Otherwise the division and multiplication by plants
        // leave the total harvested quantity, up to Float rounding.
        val estimatedHarvestYield = if (harvests.isNotEmpty() && totalPlantsCount != 0) {
            // Recurring harvests: average of the latest 4 harvests per plant
            val recentHarvests = if (hasDormancyGap(harvests)) harvests.sortedByDescending { it.date }.take(4) else emptyList()
            if (recentHarvests.isNotEmpty()) {
                (recentHarvests.sumOf { it.quantity?.toDouble() ?: 0.0 } / recentHarvests.size).toFloat() * totalPlantsCount
            } else {
                val plants = totalPlantsCount.toDouble()
                (harvests.sumOf { it.quantity?.toDouble() ?: 0.0 } / plants * plants).toFloat()
            }
        } else null
        // Maintenance level and score
        val (maintenanceLevel, maintenanceScore) = calcMaintenance(activities)
        // Activity count per month
        val monthlyActivities = if (activities.isNotEmpty()) activities.groupBy { Calendar.getInstance().apply { timeInMillis = it.date }.get(Calendar.MONTH) + 1 }.mapValues { entry -> entry.value.size } else mapOf()
        // Days between first and last harvest of the current (or else previous) year
        val averageDaysBetweenMaintenance = run {
            // This is the span in days between the first and last harvest of the current year, or
            // of the previous year if the current one has fewer than two. The span is truncated to
            // whole days.
            if (harvests.size < 2) null
            else {
                val currentYear = Calendar.getInstance().get(Calendar.YEAR)
                var yearHarvests = harvests.filter { Calendar.getInstance().apply { timeInMillis = it.date }.get(Calendar.YEAR) == currentYear }.sortedBy { it.date }
                if (yearHarvests.size < 2) {
                    yearHarvests = harvests.filter {
                        val instance = Calendar.getInstance().apply { timeInMillis = it.date }
                        instance.get(Calendar.YEAR) == currentYear - 1
                    }.sortedBy { it.date }
                }
                if (yearHarvests.size < 2) null else {
                    val firstHarvest = yearHarvests.first().date
                    val lastHarvest = yearHarvests.last().date
                    val daysDiff = TimeUnit.MILLISECONDS.toDays(lastHarvest - firstHarvest).toInt()
                    daysDiff
                }
            }
        }
        // Success score against the average yield per plant
        val averagePlotYield = averageYieldByPlant[vNormPlantName]
        // Yield per plant is bucketed against the reference average. For example, with an average
        // of 2, a yield of 2.6 beats 2.4 (1.2 times) but not 3.0, which gives 75. Without a
        // reference or a yield, the score is null.
        val successScore = when {
            yieldPerPlant > 0f && averageYieldByPlant.containsKey(vNormPlantName) && averagePlotYield != null -> {
                when {
                    yieldPerPlant > averagePlotYield * 1.5 -> 90
                    yieldPerPlant > averagePlotYield * 1.2 -> 75
                    yieldPerPlant > averagePlotYield -> 60
                    yieldPerPlant > averagePlotYield * 0.8 -> 40
                    yieldPerPlant > averagePlotYield * 0.5 -> 25
                    else -> 10
                }
            }
            else -> null
        }
        // Both analyses run only when a database is given. They use plantId as the placement query
        // id and receive every activity of this plant.
        val trendReport = if (database != null) buildTrendReport(plantId, isPerennial, activities, database) else null
        val yearlySummary = if (database != null) buildYearSummary(plantId, isPerennial, activities, database) else null
        val lastHarvestDate = harvests.maxByOrNull { it.date }?.date
        // Arguments are positional, so their order must match the PlantStatistics constructor.
        // Swapping two values of the same type would compile but fill the wrong fields.
        return PlantStatistics(
            plantId, vNormPlantName, plantVariety, sowings.size, plantings.size, harvests.size, floweringActivities.size, waterings.size, repottings.size, totalPlantsCount,
            totalHarvestYield, avgHarvestYield, maxHarvestYield, yieldPerPlant, avgSowingToHarvestGap, avgPlantingToHarvestGap, avgFloweringToHarvestGap,
            lastHarvestDate, firstSowingDate, firstPlantingDate, firstHarvestDate, firstFloweringDate,
            seasonalHarvest, bestMonth, yearlyHarvest, yearlyYieldGrowthPercent, firstFloweringByYear, floweringDiffNote, floweringDiffDays,
            predictedDate, predictedHarvestDate, estimatedHarvestYield, maintenanceLevel, maintenanceScore,
            monthlyActivities, averageDaysBetweenMaintenance, averagePlotYield, successScore,
            trendReport, yearlySummary
        )
    }

    /**
     * Maintenance level and a 0-100 score from the weighted care activities
     */
    private fun calcMaintenance(activities: List<GardenActivity>): Pair<MaintenanceLevel, Int> {
        // buildInsightsReport returns before calling this with an empty list, so UNKNOWN arises
        // only from other callers.
        if (activities.isEmpty()) return Pair(MaintenanceLevel.UNKNOWN, 0)
        // Types not listed weigh 0 but still count in the denominator, so harvests and sowings
        // dilute the score.
        val weights = mapOf(
            "WATERING" to 1,
            "PRUNING" to 2,
            "TREATMENT" to 3,
            "AMENDMENT" to 2,
            "REPOTTING" to 3
        )
        var raw = 0
        for (a in activities) {
            raw += weights[a.typeKey] ?: 0
        }

        // Normalize to 0-100% (max weight 3 per activity) and bucket into low/medium/high
        val score = (raw.toDouble() * 100.0 / activities.size.toDouble() / 3.0).coerceIn(0.0, 100.0).toInt()
        // Scores below 30 are LOW, those below 70 are MEDIUM, and 70 to 100 are HIGH, so the
        // example score of 20 is LOW.
        val level = when {
            score < 30 -> MaintenanceLevel.LOW
            score < 70 -> MaintenanceLevel.MEDIUM
            else -> MaintenanceLevel.HIGH
        }
        return Pair(level, score)
    }
}
