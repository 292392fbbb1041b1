/*
 * Drives the statistics, report and advice screens end to end under Robolectric on a phone-sized
 * screen, with data written straight into the database. Each test fills the database, starts
 * MainActivity, opens a screen through MainMenuClickListener and then polls with waitFor until the
 * views show the expected text, because they fill in after the call that triggers them returns.
 * Small helpers read the text out of lists and view trees and send finger drags in window
 * coordinates. The database singleton is cleared before each test and closed after it, so every
 * test starts empty.
 */
package com.zenvarel.hortuslogbook

import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.garden.ui.LogbookFragment
import app.garden.ui.MainMenuClickListener
import app.garden.ui.PlantDetailFragment
import app.garden.ui.PlotDetailFragment
import app.garden.ui.SeedsFragment
import app.garden.ui.PerennialListFragment
import app.garden.ui.PlantingAdviceFragment
import app.garden.ui.ReportFragment
import androidx.recyclerview.widget.RecyclerView
import app.garden.ui.StatsFragment
import app.garden.ui.SeasonalStatsFragment
import com.google.android.material.chip.Chip
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import java.time.Duration
import java.util.Calendar

/**
 * The qualifiers fix a 411 × 891 dp screen, which the scrolling and visibility checks depend on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class StatsTest {

    private val ctx get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use asks getDatabase again after the singleton has been reset.
     */
    private val db get() = GardenDatabase.getDatabase(ctx)
    private val thisYear = Calendar.getInstance().get(Calendar.YEAR)
    private val lastYear = thisYear - 1

    @Before fun reset() { GardenDatabase.instance = null }
    @After fun close() { GardenDatabase.instance?.close(); GardenDatabase.instance = null }

    /**
     * The day defaults to the 15th, and the month is 1-based as in the statistics tests.
     */
    private fun millis(year: Int, month: Int, day: Int = 15) =
        Calendar.getInstance().apply { clear(); set(year, month - 1, day, 12, 0) }.timeInMillis

    /**
     * Polls for up to 15 s. Each round runs the main looper's pending tasks and then the check,
     * and any exception counts as not yet true, so a check may touch a null binding or a missing
     * fragment. The 20 ms sleep gives other threads time to work, and a timeout throws an
     * AssertionError naming what was awaited.
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (runCatching(check).getOrDefault(false)) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** Tomato (seed) and Raspberry (perennial) harvests in two years, Basil watered this year. */
    private fun garden(): IntArray = runBlocking {
        // Tomato has 3 kg last year and 5 kg this year, Raspberry 2 kg this year, and Basil only a
        // watering. That gives 10 kg over both years, 7 kg this year and 3 plants.
        db.seedDao().insert(Seed(name = "Tomato", categoryKey = "VEGETABLE", periods = emptyList()))
        db.seedDao().insert(Seed(name = "Basil", categoryKey = "HERB", periods = emptyList()))
        val seeds = db.seedDao().observeAll().first()
        val tomato = seeds.first { it.name == "Tomato" }.id
        val basil = seeds.first { it.name == "Basil" }.id
        val rasp = db.perennialDao().insert(Perennial(name = "Raspberry", typeKey = "BUSH")).toInt()
        val acts = db.gardenActivityDao()
        val links = db.activityPlantAssociationDao()
        // The description is the plant's name, and the report lists show it.
        fun harvest(year: Int, month: Int, kg: Float, cat: String, name: String = "Tomato") =
            runBlocking { acts.insertActivity(GardenActivity(typeKey = "HARVEST", date = millis(year, month), description = name, categoryKey = cat, quantity = kg)) }
        links.insertSeedAssociation(ActivitySeedAssociation(activityId = harvest(lastYear, 7, 3f, "VEGETABLE"), seedId = tomato))
        links.insertSeedAssociation(ActivitySeedAssociation(activityId = harvest(thisYear, 8, 5f, "VEGETABLE"), seedId = tomato))
        links.insertPerennialAssociation(ActivityPerennialAssociation(activityId = harvest(thisYear, 6, 2f, "FRUIT", "Raspberry"), perennialId = rasp))
        val water = acts.insertActivity(GardenActivity(typeKey = "WATERING", date = millis(thisYear, 5), description = "w"))
        links.insertSeedAssociation(ActivitySeedAssociation(activityId = water, seedId = basil))
        // The ids are returned in the order Tomato, Basil, Raspberry.
        intArrayOf(tomato, basil, rasp)
    }

    /** Opens a screen from the main menu and waits for its fragment. */
    private fun <T : Fragment> MainActivity.open(item: Int, cls: Class<T>): T {
        MainMenuClickListener(this).onMenuItemClick(RoboMenuItem(item))
        waitFor(cls.simpleName) { supportFragmentManager.fragments.any { cls.isInstance(it) } }
        return supportFragmentManager.fragments.filterIsInstance(cls).first()
    }

    /**
     * Looks among the fragments held by host's child manager; a missing one throws, which waitFor
     * treats as not yet.
     */
    private fun <T : Fragment> FragmentActivity.child(host: Fragment, cls: Class<T>): T =
        host.childFragmentManager.fragments.filterIsInstance(cls).first()

    /**
     * Each child of the list must be a ViewGroup row. Its direct TextView children are joined with
     * spaces, and other children add an empty string.
     */
    private fun rows(list: ViewGroup) = (0 until list.childCount).map { i ->
        val row = list.getChildAt(i) as ViewGroup
        (0 until row.childCount).joinToString(" ") { (row.getChildAt(it) as? TextView)?.text ?: "" }
    }

    @Test
    fun dashboardShowsEnteredHarvestsAndYearChipsNarrowThem() {
        garden()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.open(R.id.notes_section, LogbookFragment::class.java)
        // At first 10.00 kg shows, that is both years together.
        waitFor("overview") { activity.child(host, PlantDetailFragment::class.java).binding!!.annualProductionText.text == "10.00 kg" }
        val overview = activity.child(host, PlantDetailFragment::class.java).binding!!
        assertEquals("3", overview.totalPlantsText.text.toString())
        // Seed harvests are 3 + 5 = 8 kg and perennial harvests 2 kg, so the pie splits 80/20.
        assertEquals("8.00 kg", overview.seedsProductionText.text.toString())
        assertEquals("2.00 kg", overview.perennialsProductionText.text.toString())
        assertEquals(listOf(80f, 20f), overview.harvestPieChart.data!!.dataSets[0].entries.map { it.y })
        host.binding.viewPager.currentItem = 1
        // Basil has no harvest, so only two plants are ranked.
        waitFor("rankings") { activity.child(host, StatsFragment::class.java).binding!!.productivityList.childCount == 2 }
        val ranks = rows(activity.child(host, StatsFragment::class.java).binding!!.productivityList)
        assertTrue(ranks.toString(), ranks[0].contains("Tomato") && ranks[0].contains("8.00 kg"))
        assertTrue(ranks.toString(), ranks[1].contains("Raspberry") && ranks[1].contains("2.00 kg"))

        host.binding.viewPager.currentItem = 2
        // Last year's 3 kg, then this year's 5 + 2 = 7 kg.
        waitFor("yearly trend") { activity.child(host, SeasonalStatsFragment::class.java).binding!!.yearlyYieldChart.data!!.dataSets[0].entries.map { it.y } == listOf(3f, 7f) }

        // The chips are looked up by the year used as their view id. Last year holds only Tomato's
        // 3 kg.
        host.binding.yearChipGroup.findViewById<Chip>(lastYear)!!.performClick()
        waitFor("last year") { overview.annualProductionText.text == "3.00 kg" }
        waitFor("last year's ranking") { activity.child(host, StatsFragment::class.java).binding!!.productivityList.childCount == 1 }
        assertTrue(rows(activity.child(host, StatsFragment::class.java).binding!!.productivityList)[0].contains("3.00 kg"))
        // Ten plants: a Rankings list laid out inside the tab's ScrollView still lays out every row.
        runBlocking {
            (1..7).forEach { db.seedDao().insert(Seed(name = "Pea $it", categoryKey = "VEGETABLE", periods = emptyList())) }
            // The seven watered Peas plus Tomato, Basil and Raspberry make the ten plants awaited
            // below.
            db.seedDao().observeAll().first().filter { it.name.startsWith("Pea") }.map { it.id }.forEach { seed ->
                val act = db.gardenActivityDao().insertActivity(GardenActivity(typeKey = "WATERING", date = millis(thisYear, 5), description = "w"))
                db.activityPlantAssociationDao().insertSeedAssociation(ActivitySeedAssociation(activityId = act, seedId = seed))
            }
        }
        host.binding.yearChipGroup.findViewById<Chip>(thisYear)!!.performClick()
        waitFor("this year") { overview.annualProductionText.text == "7.00 kg" }
        val cultivated = activity.child(host, StatsFragment::class.java).binding!!.frequencyList
        waitFor("ten cultivated plants") { cultivated.adapter!!.itemCount == 10 }
        // childCount equal to itemCount shows that all ten rows were laid out, not only the ones
        // on screen.
        assertEquals(10, cultivated.childCount)
    }

    @Test
    fun seedCardStatisticsButtonShowsCountsAndYields() {
        garden()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        MainMenuClickListener(activity).onMenuItemClick(RoboMenuItem(R.id.menu_plants_gallery))
        val list = { activity.supportFragmentManager.fragments.filterIsInstance<SeedsFragment>().first().binding!!.listView }
        waitFor("seed cards") { list().childCount == 2 }
        // Cards are matched by name, so their order does not matter.
        val card = (0 until 2).map { list().getChildAt(it) }.first { v -> v.findViewById<TextView>(R.id.seedName)!!.text == "Tomato" }
        card.findViewById<View>(R.id.noteButton)!!.performClick()
        waitFor("plant statistics") {
            activity.supportFragmentManager.fragments.filterIsInstance<PlotDetailFragment>().first().binding!!.harvestCountText.text == "2"
        }
        // Tomato has two harvests, 3 + 5 = 8 kg, 4 kg on average and 5 kg at most. The watering
        // belongs to Basil, so its count here is 0.
        val b = activity.supportFragmentManager.fragments.filterIsInstance<PlotDetailFragment>().first().binding!!
        assertEquals("8.00 kg", b.totalYieldText.text.toString())
        assertEquals("4.00 kg", b.averageYieldText.text.toString())
        assertEquals("5.00 kg", b.maxYieldText.text.toString())
        assertEquals("0", b.wateringCountText.text.toString())

        MainMenuClickListener(activity).onMenuItemClick(RoboMenuItem(R.id.plants_overview))
        val perennials = { activity.supportFragmentManager.fragments.filterIsInstance<PerennialListFragment>().first().binding!!.listView }
        waitFor("perennial card") { perennials().childCount == 1 }
        // Raspberry's card leads to the same statistics screen, with its one 2 kg harvest.
        perennials().getChildAt(0).findViewById<View>(R.id.noteButton)!!.performClick()
        waitFor("perennial statistics") {
            activity.supportFragmentManager.fragments.filterIsInstance<PlotDetailFragment>().first().binding!!.totalYieldText.text == "2.00 kg"
        }
        assertEquals("1", activity.supportFragmentManager.fragments.filterIsInstance<PlotDetailFragment>().first().binding!!.harvestCountText.text.toString())
    }

    @Test
    fun reportShowsYearsHarvestsByCategoryAndWritesThemToPdf() {
        garden()
        // Last year holds more vegetable harvests than one screen shows.
        val beans = (10..24).map { "Bean $it" }
        // These harvests are linked to no plant, yet they appear in the rankings under their
        // description.
        runBlocking { beans.forEach { db.gardenActivityDao().insertActivity(GardenActivity(typeKey = "HARVEST", date = millis(lastYear, 8), description = it, categoryKey = "VEGETABLE", quantity = 1f)) } }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val report = activity.open(R.id.harvest_menu, ReportFragment::class.java)
        val b = report.binding!!
        fun names(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.plantNameText)!!.text.toString() + " " + list.getChildAt(it).findViewById<TextView>(R.id.totalText)!!.text }
        // This year's report lists Tomato's 5 kg in one list and Raspberry's 2 kg in the other.
        waitFor("this year's report") { names(b.rvRankings) == listOf("Tomato Total: 5.00 kg") && names(b.rvListaSementes) == listOf("Raspberry Total: 2.00 kg") }
        assertEquals("Harvests $thisYear", b.tvRankingTitle.text.toString())
        assertEquals(View.GONE, b.cardHistoricoManejos.visibility)

        // Clearing the queue makes the PDF viewer's intent the next one to be peeked.
        shadowOf(activity).clearNextStartedActivities()
        tapCentre(b.btnExportarPdf)
        waitFor("the PDF viewer") { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("application/pdf", intent.type)
        assertEquals("com.zenvarel.hortuslogbook.provider", intent.data!!.authority)
        // The export must leave exactly one .pdf in the app's external files directory.
        val pdf = activity.getExternalFilesDir(null)!!.listFiles()!!.single { it.name.endsWith(".pdf") }
        val reader = com.itextpdf.text.pdf.PdfReader(pdf.absolutePath)
        val text = (1..reader.numberOfPages).joinToString("\n") { com.itextpdf.text.pdf.parser.PdfTextExtractor.getTextFromPage(reader, it) }
        // The PDF prints amounts with three decimals; the absence of 3.000 shows that last year's
        // Tomato harvest was left out.
        listOf("Harvests of $thisYear", "Vegetables", "Tomato", "5.000", "Fruits", "Raspberry", "2.000").forEach { assertTrue(text, text.contains(it)) }
        assertTrue(text, !text.contains("3.000"))

        tapCentre(b.btnPrevYear)
        // 15 Bean rows plus Tomato make 16.
        waitFor("last year's report") { b.rvRankings.adapter!!.itemCount == 16 && b.cardMerendas.visibility == View.GONE }
        assertEquals(beans.map { "$it Total: 1.00 kg" } + "Tomato Total: 3.00 kg", names(b.rvRankings))
        assertEquals("Harvests $lastYear", b.tvRankingTitle.text.toString())
        // A finger drags the screen up to its end, where the last row stands in full.
        repeat(3) { drag(b.rootView) }
        // getChildAt(15) reads the 16th row, so all 16 rows must exist as children. A visible rect
        // as tall as the row means it is not clipped.
        val last = b.rvRankings.getChildAt(15)
        val seen = Rect()
        assertTrue(last.getGlobalVisibleRect(seen) && seen.height() == last.height)
        repeat(3) { drag(b.rootView, down = true) }
        tapCentre(b.btnNextYear)
        waitFor("back to this year") { names(b.rvRankings) == listOf("Tomato Total: 5.00 kg") }
    }

    /** A finger's slow drag over the whole view, sent to its window, from its bottom to its top or, with [down], back. */
    private fun drag(view: View, down: Boolean = false) {
        val xy = IntArray(2).also { view.getLocationInWindow(it) }
        val x = xy[0] + view.width / 2f
        val ys = (xy[1] + view.height - 10 downTo xy[1] + 10 step 50).map { it.toFloat() }.let { if (down) it.reversed() else it }
        var t = SystemClock.uptimeMillis()
        ys.forEachIndexed { i, y ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; ys.lastIndex -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            MotionEvent.obtain(t, t, action, x, y, 0).also { view.rootView.dispatchTouchEvent(it); it.recycle() }
            t += 100
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    /**
     * Collects the text of every TextView in the tree depth-first in child order, buttons and
     * chips included; other leaf views add nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun adviceTabsListAdviceDrawnFromTheGarden() {
        val today = java.time.LocalDate.now()
        runBlocking {
            // Each period runs from 5 days ago to 5 days ahead, so it is current on the day the
            // test runs.
            db.seedDao().insert(Seed(name = "Garlic", categoryKey = "VEGETABLE", periods = listOf(SeedPeriod(app.domain.PeriodType.SOWING, today.minusDays(5), today.plusDays(5)))))
            db.perennialDao().insert(Perennial(name = "Currant", typeKey = "BUSH", periods = listOf(PerennialPeriod(app.domain.PeriodType.PRUNING, today.minusDays(5), today.plusDays(5)))))
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val advice = activity.open(R.id.plant_advice, PlantingAdviceFragment::class.java)
        val b = advice.binding!!
        assertEquals(8, b.adviceTabs.tabCount)
        // Advice on sowing Garlic, pruning Currant, a companion for Garlic and the plan onboarding note, highest priority first.
        waitFor("all advice") { advice.viewModel.plants.value.map { it.priority.name } == listOf("HIGH", "HIGH", "MEDIUM", "LOW") }
        // The first tab is selected, so only its sowing advice is listed.
        waitFor("first tab's advice") { texts(b.adviceRecycler).let { "Garlic" in it && "Currant" !in it } }
        // Tab 4 is the one that lists Currant's pruning advice.
        b.adviceTabs.getTabAt(4)!!.select()
        waitFor("pruning advice") { texts(b.adviceRecycler).let { "Currant" in it && "Garlic" !in it } }
        assertTrue(texts(b.adviceRecycler).contains(ctx.getString(R.string.pruning_advice_title)))
        b.adviceTabs.getTabAt(0)!!.select()
        waitFor("sowing advice") { texts(b.adviceRecycler).let { "Garlic" in it && "Currant" !in it } }
        assertTrue(texts(b.adviceRecycler).contains(ctx.getString(R.string.sowing_advice_title)))
        b.adviceTabs.getTabAt(3)!!.select()
        // Neither plant has advice on tab 3, so the empty state shows.
        waitFor("no harvest advice") { b.emptyStateView.visibility == View.VISIBLE }
    }
}
