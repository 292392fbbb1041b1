/*
 * Takes a one-time snapshot of every relevant table, narrows it to the chosen year, and folds each
 * seed and perennial into a PlantData holding its linked activities, placement count and placed
 * area. The overview, ranking and association builders then work on those PlantData lists and the
 * filtered activities. Trends also receive the unfiltered activities for their year-by-year
 * series. Harvest quantities are the only production measure, and a missing quantity counts as
 * zero. Years, months and seasons come from Calendar in the default time zone.
 */
package app.garden.ui

import android.content.Context
import com.zenvarel.hortuslogbook.GardenActivity
import com.zenvarel.hortuslogbook.GardenDatabase
import com.zenvarel.hortuslogbook.GardenOverviewStats
import com.zenvarel.hortuslogbook.GardenRankings
import com.zenvarel.hortuslogbook.GardenRecommendations
import com.zenvarel.hortuslogbook.GardenTrends
import com.zenvarel.hortuslogbook.GeneralStatistics
import com.zenvarel.hortuslogbook.MultiPlantActivityData
import com.zenvarel.hortuslogbook.PlantAssociationData
import com.zenvarel.hortuslogbook.PlantAssociationStats
import com.zenvarel.hortuslogbook.PlantEfficiencyRanking
import com.zenvarel.hortuslogbook.PlantFrequencyRanking
import com.zenvarel.hortuslogbook.PlantMaintenanceRanking
import com.zenvarel.hortuslogbook.PlantProductivityRanking
import com.zenvarel.hortuslogbook.PlantYieldRanking
import java.util.Calendar
import kotlinx.coroutines.flow.first

/**
 * Builds the garden-wide statistics from the database. A non-null year narrows activities, notes
 * and plantings to that calendar year; the yearly trends always span every year.
 */
object GardenStatsBuilder {

    /**
     * An activity counts as a harvest when its typeKey equals this value. Every production, yield
     * and growth figure sums only these activities.
     */
    private const val HARVEST = "HARVEST"
    /**
     * The maximum length of each ranking and of the common-association list.
     */
    private const val RANKING_SIZE = 10

    /** One seed or perennial with what the garden holds about it. */
    private class PlantData(
        val name: String,
        val variety: String?,
        val isPerennial: Boolean,
        val activities: List<GardenActivity>,
        val placementCount: Int,
        val area: Float,
    ) {
        /**
         * Recomputed on every read by refiltering the activity list; the rankings read it several
         * times per plant.
         */
        val production: Float get() = activities.filter { it.typeKey == HARVEST }.sumOf { (it.quantity ?: 0f).toDouble() }.toFloat()
    }

    suspend fun buildGeneralStatistics(context: Context, database: GardenDatabase, year: Int?): GeneralStatistics {
        // first() takes each flow's current emission, so these are one-time snapshots rather than
        // live subscriptions.
        val allActivities = database.gardenActivityDao().observeAllActivities().first()
        val seeds = database.seedDao().observeAll().first()
        val perennials = database.perennialDao().observeAll().first()
        val plots = database.gardenPlotDao().observeAll().first()
        val allPlacements = database.plantPlacementDao().getAll().first()
        val allNotes = database.noteDao().observeNotes().first()
        val associationDao = database.activityPlantAssociationDao()
        val seedLinks = associationDao.getAllActivitySeedAssociations().first()
        val perennialLinks = associationDao.getAllActivityPerennialAssociations().first()

        val activities = allActivities.filter { year == null || yearOf(it.date) == year }
        val activityById = activities.associateBy { it.id }
        // Placements without a planting date are kept whatever year is chosen.
        val placements = allPlacements.filter { year == null || it.plantingDate == null || yearOf(it.plantingDate) == year }
        val notes = allNotes.filter { year == null || yearOf(it.date) == year }

        // A seed's activities come through its association links. Links whose activity was dropped
        // by the year filter, or has no row, are discarded by mapNotNull. Area is the sum of the
        // placement rectangles in square metres.
        val seedData = seeds.map { seed ->
            val own = placements.filter { it.seedId == seed.id }
            PlantData(
                seed.name, seed.variety, false,
                seedLinks.filter { it.seedId == seed.id }.mapNotNull { activityById[it.activityId] },
                own.size, own.sumOf { areaM2(it.widthCm, it.heightCm).toDouble() }.toFloat(),
            )
        }
        val perennialData = perennials.map { perennial ->
            val own = placements.filter { it.perennialId == perennial.id }
            PlantData(
                perennial.name, perennial.variety, true,
                perennialLinks.filter { it.perennialId == perennial.id }.mapNotNull { activityById[it.activityId] },
                own.size, own.sumOf { areaM2(it.widthCm, it.heightCm).toDouble() }.toFloat(),
            )
        }
        // Seeds come first, then perennials; a seed and a perennial with the same name stay
        // separate entries.
        val plants = seedData + perennialData

        // Planted-this-year counts dated placements in the chosen year, or in the current year
        // when no year is given.
        val overview = buildOverview(activities, seeds.map { it.categoryKey }, perennials.map { it.typeKey },
            plots.sumOf { areaM2(it.widthCm, it.heightCm).toDouble() }.toFloat(), seedData, perennialData, notes.size,
            placements.count { it.plantingDate != null && yearOf(it.plantingDate) == (year ?: currentYear()) })
        // Recommendations are always a default GardenRecommendations with nothing computed here.
        return GeneralStatistics(
            gardenOverview = overview,
            rankings = buildRankings(plants),
            trends = buildTrends(allActivities, activities, seedLinks, perennialLinks),
            associations = buildAssociations(activities, plants),
            recommendations = GardenRecommendations(),
        )
    }

    private fun buildOverview(
        activities: List<GardenActivity>,
        seedCategories: List<String>,
        perennialTypes: List<String>,
        plotsArea: Float,
        seedData: List<PlantData>,
        perennialData: List<PlantData>,
        notesCount: Int,
        plantedThisYear: Int,
    ): GardenOverviewStats {
        val harvests = activities.filter { it.typeKey == HARVEST }
        val production = harvests.sumOf { (it.quantity ?: 0f).toDouble() }.toFloat()
        val seedsArea = seedData.sumOf { it.area.toDouble() }.toFloat()
        val perennialsArea = perennialData.sumOf { it.area.toDouble() }.toFloat()
        // Cultivated area sums placed plant areas only, while plotsArea is reported separately
        // from the plots' own sizes.
        val cultivatedArea = seedsArea + perennialsArea
        val seedsProduction = seedData.sumOf { it.production.toDouble() }.toFloat()
        val perennialsProduction = perennialData.sumOf { it.production.toDouble() }.toFloat()
        // Keys are months 1 to 12. The peak is the highest positive monthly total; it is null when
        // no month has a positive total. Among equal totals, the month grouped first wins.
        val monthlyHarvest = harvests.groupBy { monthOf(it.date) }.mapValues { (_, list) -> list.sumOf { (it.quantity ?: 0f).toDouble() } }
        val peakMonth = monthlyHarvest.filter { it.value > 0.0 }.maxByOrNull { it.value }?.key
        // Counts per category or type key. The merged distribution adds both counts for a shared
        // key, so 2 seeds and 1 perennial under the same key give 3.
        val annual = seedCategories.groupingBy { it }.eachCount()
        val perennial = perennialTypes.groupingBy { it }.eachCount()
        val plantCount = seedData.size + perennialData.size
        val linkedActivities = (seedData + perennialData).sumOf { it.activities.size }
        // Harvests without a category are grouped under "OTHER".
        val harvestByCategory = harvests.groupBy { it.categoryKey ?: "OTHER" }
            .mapValues { (_, list) -> list.sumOf { (it.quantity ?: 0f).toDouble() }.toFloat() }
        // Biodiversity compares names trimmed and lowercased, so " Tomato" and "tomato" count
        // once. In the category percentages, 30 of 120 harvested gives 25.
        return GardenOverviewStats(
            totalCultivatedArea = cultivatedArea,
            plotsArea = plotsArea,
            perennialsArea = perennialsArea,
            totalPlants = plantCount,
            biodiversityCount = (seedData + perennialData).map { it.name.trim().lowercase() }.distinct().size,
            annualProduction = production,
            yieldPerSquareMeter = ratio(production, cultivatedArea),
            peakProductionMonth = peakMonth,
            categoryDistribution = (annual.keys + perennial.keys).associateWith { (annual[it] ?: 0) + (perennial[it] ?: 0) },
            plantTypeDistribution = mapOf("SEED" to seedData.size, "PERENNIAL" to perennialData.size),
            annualPlantsDistribution = annual,
            perennialPlantsDistribution = perennial,
            totalActivities = activities.size,
            totalNotes = notesCount,
            plantedThisYear = plantedThisYear,
            averageActivitiesPerPlant = ratio(linkedActivities.toFloat(), plantCount.toFloat()),
            annualProductionSeeds = seedsProduction,
            annualProductionPerennials = perennialsProduction,
            yieldPerM2Seeds = ratio(seedsProduction, seedsArea),
            yieldPerM2Perennials = ratio(perennialsProduction, perennialsArea),
            // Share of the year's harvested quantity, in percent, per harvest category.
            harvestCategoryDistribution = if (production > 0f) harvestByCategory.mapValues { it.value / production * 100f } else emptyMap(),
        )
    }

    /**
     * Each ranking keeps only plants whose divisors are positive, sorts, and takes the first ten.
     * For least maintenance, placement count is floored at 1: 6 activities on 3 placements score
     * 2, and 6 on none score 6, lowest first. Most cultivated sorts by placement count, then by
     * activity count, and reports the sum of plantsCount.
     */
    private fun buildRankings(plants: List<PlantData>): GardenRankings = GardenRankings(
        topProductivePlants = plants.filter { it.production > 0f }.sortedByDescending { it.production }.take(RANKING_SIZE)
            .map { PlantProductivityRanking(it.name, it.variety, it.production, it.isPerennial) },
        bestYieldPerArea = plants.filter { it.production > 0f && it.area > 0f }.sortedByDescending { it.production / it.area }.take(RANKING_SIZE)
            .map { PlantYieldRanking(it.name, it.variety, it.production / it.area, it.area, it.isPerennial) },
        mostCultivatedPlants = plants.filter { it.placementCount > 0 || it.activities.isNotEmpty() }
            .sortedWith(compareByDescending<PlantData> { it.placementCount }.thenByDescending { it.activities.size }).take(RANKING_SIZE)
            .map { PlantFrequencyRanking(it.name, it.variety, it.placementCount, it.activities.sumOf { a -> a.plantsCount ?: 0 }, it.isPerennial) },
        leastMaintenancePlants = plants.filter { it.activities.isNotEmpty() }
            .sortedBy { it.activities.size.toFloat() / maxOf(1, it.placementCount) }.take(RANKING_SIZE)
            .map { PlantMaintenanceRanking(it.name, it.variety, it.activities.size.toFloat() / maxOf(1, it.placementCount), it.activities.count { a -> a.typeKey != HARVEST }, it.isPerennial) },
        efficiencyRanking = plants.filter { it.production > 0f && it.activities.isNotEmpty() }
            .sortedByDescending { it.production / it.activities.size }.take(RANKING_SIZE)
            .map { PlantEfficiencyRanking(it.name, it.variety, it.production / it.activities.size, it.production, it.activities.size, it.isPerennial) },
    )

    private fun buildTrends(
        allActivities: List<GardenActivity>,
        activities: List<GardenActivity>,
        seedLinks: List<com.zenvarel.hortuslogbook.ActivitySeedAssociation>,
        perennialLinks: List<com.zenvarel.hortuslogbook.ActivityPerennialAssociation>,
    ): GardenTrends {
        // Uses every year's harvests regardless of the selected year.
        val harvestsByYear = allActivities.filter { it.typeKey == HARVEST }.groupBy { yearOf(it.date) }
        // Sorted by ascending year, so the last two keys are the two most recent years that have
        // harvests.
        val yearlyProduction = harvestsByYear.mapValues { (_, list) -> list.sumOf { (it.quantity ?: 0f).toDouble() }.toFloat() }.toSortedMap()
        val yearOfActivity = allActivities.associate { it.id to yearOf(it.date) }
        val plantsByYear = mutableMapOf<Int, MutableSet<String>>()
        // The S and P prefixes keep seed and perennial ids apart in one set. A plant counts once
        // per year however many activities it has.
        seedLinks.forEach { link -> yearOfActivity[link.activityId]?.let { plantsByYear.getOrPut(it) { mutableSetOf() }.add("S${link.seedId}") } }
        perennialLinks.forEach { link -> yearOfActivity[link.activityId]?.let { plantsByYear.getOrPut(it) { mutableSetOf() }.add("P${link.perennialId}") } }
        // Months are mapped to seasons by seasonOf, so December, January and February fall in
        // WINTER.
        val seasonCounts = activities.groupingBy { seasonOf(monthOf(it.date)) }.eachCount()
        val years = yearlyProduction.keys.toList()
        // Compares the last two harvest years, which need not be consecutive. A total of 40 then
        // 50 gives 25. The result is null with fewer than two years or an earlier total of zero.
        val growth = if (years.size >= 2) percentChange(yearlyProduction[years[years.size - 2]]!!, yearlyProduction[years.last()]!!) else null
        // The mean quantity per harvest activity within each year; yield improvement compares the
        // last two of these means the same way.
        val averageHarvest = harvestsByYear.mapValues { (_, list) -> list.sumOf { (it.quantity ?: 0f).toDouble() }.toFloat() / list.size }
        val improvement = if (years.size >= 2) percentChange(averageHarvest[years[years.size - 2]]!!, averageHarvest[years.last()]!!) else null
        return GardenTrends(
            yearlyProduction = yearlyProduction,
            monthlyActivity = activities.groupingBy { monthOf(it.date) }.eachCount(),
            // Share of the activities, in percent, per season.
            seasonalDistribution = if (activities.isEmpty()) emptyMap() else seasonCounts.mapValues { it.value * 100f / activities.size },
            productionGrowthRate = growth,
            diversityEvolution = plantsByYear.mapValues { it.value.size }.toSortedMap(),
            yieldImprovement = improvement,
        )
    }

    private fun buildAssociations(activities: List<GardenActivity>, plants: List<PlantData>): PlantAssociationStats {
        val plantsByActivity = mutableMapOf<Long, MutableList<String>>()
        // Maps each activity id to the names of its linked plants, one entry per linked plant, so
        // two plants sharing a name add that name twice.
        plants.forEach { plant -> plant.activities.forEach { plantsByActivity.getOrPut(it.id) { mutableListOf() }.add(plant.name) } }
        val activityById = activities.associateBy { it.id }
        // Only activities linked to more than one plant feed the pairs and the multi-plant
        // figures.
        val multi = plantsByActivity.filter { it.value.size > 1 }
        val pairs = mutableMapOf<List<String>, MutableList<GardenActivity>>()
        multi.forEach { (activityId, names) ->
            val sorted = names.distinct().sorted()
            for (i in sorted.indices) for (j in i + 1 until sorted.size) {
                activityById[activityId]?.let { pairs.getOrPut(listOf(sorted[i], sorted[j])) { mutableListOf() }.add(it) }
            }
        }
        // The ten pairs with the most shared activities come first. Each carries its mean quantity
        // per shared harvest, which is 0 when none of the shared activities is a harvest.
        val common = pairs.entries.sortedByDescending { it.value.size }.take(RANKING_SIZE).map { (names, list) ->
            val harvests = list.filter { it.typeKey == HARVEST }
            PlantAssociationData(names, list.size, if (harvests.isEmpty()) 0f else harvests.sumOf { (it.quantity ?: 0f).toDouble() }.toFloat() / harvests.size)
        }
        // Groups multi-plant activities by typeKey and gives the average number of linked entries
        // per activity with the group size.
        val multiActivities = multi.keys.mapNotNull { activityById[it] }.groupBy { it.typeKey }.map { (type, list) ->
            MultiPlantActivityData(type, list.sumOf { plantsByActivity[it.id]!!.size }.toFloat() / list.size, list.size)
        }
        // Plants per activity averages only over activities with a link, while activities per
        // plant divides by every plant, including those without activities.
        val linked = plantsByActivity.values.sumOf { it.size }
        return PlantAssociationStats(
            commonAssociations = common,
            multiPlantActivities = multiActivities,
            averagePlantsPerActivity = ratio(linked.toFloat(), plantsByActivity.size.toFloat()),
            averageActivitiesPerPlant = ratio(linked.toFloat(), plants.size.toFloat()),
        )
    }

    /**
     * Centimetre sides to square metres: 200 × 150 = 30000, divided by 10000 gives 3.0.
     */
    private fun areaM2(widthCm: Int, heightCm: Int): Float = widthCm * heightCm / 10000f

    /**
     * A zero or negative base yields 0 instead of dividing.
     */
    private fun ratio(value: Float, base: Float): Float = if (base > 0f) value / base else 0f

    /**
     * Returns null when the starting value is not positive; otherwise 40 to 50 gives 25.
     */
    private fun percentChange(from: Float, to: Float): Float? = if (from > 0f) (to - from) / from * 100f else null

    private fun currentYear(): Int = Calendar.getInstance().get(Calendar.YEAR)

    /**
     * Uses the default time zone, so a timestamp near midnight on New Year can fall in either year
     * depending on the device.
     */
    private fun yearOf(millis: Long): Int = Calendar.getInstance().apply { timeInMillis = millis }.get(Calendar.YEAR)

    /**
     * Calendar.MONTH is zero-based, so adding 1 gives months 1 to 12.
     */
    private fun monthOf(millis: Long): Int = Calendar.getInstance().apply { timeInMillis = millis }.get(Calendar.MONTH) + 1

    /**
     * Any month outside 3 to 11, which means 12, 1 and 2 for results of monthOf, is WINTER.
     */
    private fun seasonOf(month: Int): String = when (month) {
        3, 4, 5 -> "SPRING"
        6, 7, 8 -> "SUMMER"
        9, 10, 11 -> "FALL"
        else -> "WINTER"
    }
}
