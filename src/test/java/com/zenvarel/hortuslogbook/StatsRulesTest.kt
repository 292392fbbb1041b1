/*
 * Checks the plant and garden statistics against totals, day counts, shares and growth rates
 * worked out by hand. It tests ReminderScheduler.buildInsightsReport on plain activity lists and
 * GardenStatsBuilder.buildGeneralStatistics on a database filled with one plot and two placed
 * plants. Each test clears the database singleton before it runs and closes it afterwards, so data
 * from one test does not reach the next.
 */
package com.zenvarel.hortuslogbook

import app.domain.PeriodKind
import app.domain.PerennialKeys
import app.garden.ui.GardenStatsBuilder
import app.garden.ui.ReminderScheduler
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar

/** The statistics rules on gardens whose answers are worked out by hand. */
@RunWith(RobolectricTestRunner::class)
class StatsRulesTest {

    /**
     * A getter, so each use reads the application of the test that is running now.
     */
    private val ctx get() = RuntimeEnvironment.getApplication()
    /**
     * Dates are built from the current year, so the year-based checks hold whenever the tests run.
     */
    private val thisYear = Calendar.getInstance().get(Calendar.YEAR)
    private val lastYear = thisYear - 1

    @Before fun reset() { GardenDatabase.instance = null }
    @After fun close() { GardenDatabase.instance?.close(); GardenDatabase.instance = null }

    /**
     * The month is 1-based and shifted to Calendar's 0-based month; clear() drops the current time
     * fields, so the same date always gives the same millis, at noon.
     */
    private fun at(year: Int, month: Int, day: Int) =
        Calendar.getInstance().apply { clear(); set(year, month - 1, day, 12, 0) }.timeInMillis

    /**
     * Only the fields the statistics read are set, and the description just repeats the type.
     */
    private fun act(type: String, date: Long, kg: Float? = null, plants: Int? = null, cat: String? = null) =
        GardenActivity(typeKey = type, date = date, description = type, quantity = kg, plantsCount = plants, categoryKey = cat)

    @Test
    fun plantStatisticsCountYieldsIntervalsAndGrowth() = runBlocking {
        // Harvests of 2, 3 and 4 kg, the last one in the previous year; the watering and the
        // single sowing and planting give the counts of one.
        val acts = listOf(
            act("SOWING", at(thisYear, 4, 1)),
            act("PLANTING", at(thisYear, 4, 10), plants = 4),
            act("HARVEST", at(thisYear, 5, 21), kg = 2f),
            act("HARVEST", at(thisYear, 5, 31), kg = 3f),
            act("HARVEST", at(lastYear, 7, 1), kg = 4f),
            act("WATERING", at(thisYear, 5, 1)),
        )
        // The map gives Bean a 1 kg reference yield for the percentile check.
        val s = ReminderScheduler.buildInsightsReport(ctx, 1, "Bean", null, false, null, PeriodKind.VEGETABLE, acts, mapOf("Bean" to 1f), null)
        assertEquals(listOf(1, 1, 3, 1), listOf(s.sowingCount, s.plantingCount, s.harvestCount, s.wateringCount))
        // 2 + 3 + 4 = 9 kg over both years, 9 / 3 = 3 kg on average, 4 kg at most, and 9 kg / 4
        // plants = 2.25 kg a plant.
        assertEquals(listOf(9f, 3f, 4f, 2.25f), listOf(s.totalHarvestedQuantity, s.averageHarvestQuantity, s.maxHarvestQuantity, s.yieldPerPlant))
        // Sowing and planting to the first harvest of this year; first to last harvest of this year.
        assertEquals(listOf(50, 41, 10), listOf(s.daysSowingToHarvest, s.daysPlantingToHarvest, s.harvestWindowDays))
        // This year's 2 + 3 = 5 kg against last year's 4 kg.
        assertEquals(mapOf(thisYear to 5f, lastYear to 4f), s.yearlyHarvests)
        // (5 − 4) / 4 × 100 = 25 %.
        assertEquals(25f, s.yearlyGrowthRate!!, 0.001f)
        // May holds 2 + 3 = 5 kg, July only last year's 4 kg, so the months are pooled across
        // years.
        assertEquals(5, s.seasonalPeakMonth)
        assertEquals(90, s.yieldPercentile) // 2.25 kg a plant is more than 1.5 times the 1 kg average
        assertEquals(12f, s.estimatedYield!!, 0.001f) // recurring harvests: mean of the last ones times 4 plants

        // A gap beyond the vegetable limit of 120 days is left out; a bush gets no gaps at all.
        val late = listOf(act("SOWING", at(thisYear, 1, 5)), act("HARVEST", at(thisYear, 6, 1), kg = 1f))
        // January 5 to June 1 is 147 days, or 148 in a leap year, which is past 120, so no
        // interval is given.
        assertNull(ReminderScheduler.buildInsightsReport(ctx, 1, "Bean", null, false, null, PeriodKind.VEGETABLE, late, emptyMap(), null).daysSowingToHarvest)
        // The same activities are passed as a bush with no period kind: intervals vanish, but the
        // 9 kg total stays.
        val bush = ReminderScheduler.buildInsightsReport(ctx, 2, "Currant", null, true, PerennialKeys.BUSH, null, acts, emptyMap(), null)
        assertNull(bush.daysSowingToHarvest)
        assertEquals(9f, bush.totalHarvestedQuantity)
    }

    @Test
    fun gardenRankingsYieldsAndTrendsFollowTheYear() = runBlocking {
        val db = GardenDatabase.getDatabase(ctx)
        // A 200 × 100 cm plot gives the 2 m² of plotsArea.
        val plan = db.gardenPlanDao().insert(GardenPlan(name = "G", widthCm = 500, heightCm = 500)).toInt()
        val plot = db.gardenPlotDao().insert(GardenPlot(gardenPlanId = plan, name = "P", shapeKey = "RECTANGLE", xPosition = 0f, yPosition = 0f, widthCm = 200, heightCm = 100)).toInt()
        db.seedDao().insert(Seed(name = "Bean", categoryKey = "VEGETABLE", periods = emptyList()))
        db.seedDao().insert(Seed(name = "Mint", categoryKey = "HERB", periods = emptyList()))
        // Seed ids are read back by name, because they are generated on insert.
        val ids = db.seedDao().observeAll().first().associate { it.name to it.id }
        // Every placement is planted on April 1 of this year, so no area counts for last year. A
        // width of 100 cm gives Bean 1 m², and 50 cm gives Mint 0.5 m².
        suspend fun place(name: String, w: Int) = db.plantPlacementDao().insert(PlantPlacement(gardenPlotId = plot, seedId = ids[name], name = name,
            xPosition = 0f, yPosition = 0f, widthCm = w, heightCm = 100, plantingDate = at(thisYear, 4, 1)))
        place("Bean", 100); place("Mint", 50)
        // Stores the activity and links its new id to the named seed; a name missing from ids
        // fails at the !!.
        suspend fun log(name: String, a: GardenActivity) = db.activityPlantAssociationDao()
            .insertSeedAssociation(ActivitySeedAssociation(activityId = db.gardenActivityDao().insertActivity(a), seedId = ids[name]!!))
        log("Bean", act("HARVEST", at(thisYear, 7, 1), kg = 2f, cat = "VEGETABLE"))
        log("Bean", act("HARVEST", at(thisYear, 8, 1), kg = 2f, cat = "VEGETABLE"))
        log("Bean", act("WATERING", at(thisYear, 6, 1)))
        log("Mint", act("HARVEST", at(thisYear, 7, 5), kg = 3f, cat = "HERB"))
        // Last year's 2 kg counts only in trends and in the all-years and last-year builds.
        log("Bean", act("HARVEST", at(lastYear, 7, 1), kg = 2f, cat = "VEGETABLE"))

        val year = GardenStatsBuilder.buildGeneralStatistics(ctx, db, thisYear)
        val o = year.gardenOverview
        // This year: Bean 2 + 2 and Mint 3 make 7 kg.
        assertEquals(7f, o.annualProduction, 0.001f)
        assertEquals(1.5f, o.totalCultivatedArea, 0.001f)
        assertEquals(2f, o.plotsArea, 0.001f)
        // 7 kg / 1.5 m² ≈ 4.667.
        assertEquals(4.667f, o.yieldPerSquareMeter, 0.001f)
        assertEquals(7, o.peakProductionMonth) // 5 kg in July against 2 kg in August
        // 4 / 7 = 57.14 % vegetables and 3 / 7 = 42.86 % herbs.
        assertEquals(57.14f, o.harvestCategoryDistribution["VEGETABLE"]!!, 0.01f)
        assertEquals(42.86f, o.harvestCategoryDistribution["HERB"]!!, 0.01f)
        val r = year.rankings
        assertEquals(listOf("Bean" to 4f, "Mint" to 3f), r.topProductivePlants.map { it.plantName to it.totalProduction })
        // Per m²: Mint 3 / 0.5 = 6 beats Bean 4 / 1 = 4; per activity Mint 3 beats Bean 4 / 3.
        assertEquals(listOf("Mint" to 6f, "Bean" to 4f), r.bestYieldPerArea.map { it.plantName to it.yieldPerSquareMeter })
        assertEquals(listOf("Mint", "Bean"), r.efficiencyRanking.map { it.plantName })
        // Mint has one logged activity this year, while Bean has three.
        assertEquals(listOf("Mint", "Bean"), r.leastMaintenancePlants.map { it.plantName })
        val t = year.trends
        assertEquals(mapOf(lastYear to 2f, thisYear to 7f), t.yearlyProduction)
        // (7 − 2) / 2 × 100 = 250 %.
        assertEquals(250f, t.productionGrowthRate!!, 0.01f)

        // A null year pools every year, so Bean gets 2 + 2 + 2 = 6 kg.
        val all = GardenStatsBuilder.buildGeneralStatistics(ctx, db, null).rankings
        assertEquals(listOf("Bean" to 6f, "Mint" to 3f), all.topProductivePlants.map { it.plantName to it.totalProduction })
        val before = GardenStatsBuilder.buildGeneralStatistics(ctx, db, lastYear)
        assertEquals(listOf("Bean" to 2f), before.rankings.topProductivePlants.map { it.plantName to it.totalProduction })
        assertEquals(emptyList<Any>(), before.rankings.bestYieldPerArea) // nothing was planted that year
    }
}
