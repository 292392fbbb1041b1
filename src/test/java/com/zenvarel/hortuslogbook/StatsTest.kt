package com.zenvarel.hortuslogbook

import android.os.Looper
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
import androidx.recyclerview.widget.RecyclerView
import app.garden.ui.StatsFragment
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
import org.robolectric.fakes.RoboMenuItem
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class StatsTest {

    private val ctx get() = RuntimeEnvironment.getApplication()
    private val db get() = GardenDatabase.getDatabase(ctx)
    private val thisYear = Calendar.getInstance().get(Calendar.YEAR)
    private val lastYear = thisYear - 1

    @Before fun reset() { GardenDatabase.instance = null }
    @After fun close() { GardenDatabase.instance?.close(); GardenDatabase.instance = null }

    private fun millis(year: Int, month: Int, day: Int = 15) =
        Calendar.getInstance().apply { clear(); set(year, month - 1, day, 12, 0) }.timeInMillis

    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 8000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (runCatching(check).getOrDefault(false)) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** Tomato (seed) and Raspberry (perennial) harvests in two years, Basil watered this year. */
    private fun garden(): IntArray = runBlocking {
        db.seedDao().insert(Seed(name = "Tomato", categoryKey = "VEGETABLE", periods = emptyList()))
        db.seedDao().insert(Seed(name = "Basil", categoryKey = "HERB", periods = emptyList()))
        val seeds = db.seedDao().observeAll().first()
        val tomato = seeds.first { it.name == "Tomato" }.id
        val basil = seeds.first { it.name == "Basil" }.id
        val rasp = db.perennialDao().insert(Perennial(name = "Raspberry", typeKey = "BUSH")).toInt()
        val acts = db.gardenActivityDao()
        val links = db.activityPlantAssociationDao()
        fun harvest(year: Int, month: Int, kg: Float, cat: String) =
            runBlocking { acts.insertActivity(GardenActivity(typeKey = "HARVEST", date = millis(year, month), description = "h", categoryKey = cat, quantity = kg)) }
        links.insertSeedAssociation(ActivitySeedAssociation(activityId = harvest(lastYear, 7, 3f, "VEGETABLE"), seedId = tomato))
        links.insertSeedAssociation(ActivitySeedAssociation(activityId = harvest(thisYear, 8, 5f, "VEGETABLE"), seedId = tomato))
        links.insertPerennialAssociation(ActivityPerennialAssociation(activityId = harvest(thisYear, 6, 2f, "FRUIT"), perennialId = rasp))
        val water = acts.insertActivity(GardenActivity(typeKey = "WATERING", date = millis(thisYear, 5), description = "w"))
        links.insertSeedAssociation(ActivitySeedAssociation(activityId = water, seedId = basil))
        intArrayOf(tomato, basil, rasp)
    }

    private fun <T : Fragment> FragmentActivity.child(host: Fragment, cls: Class<T>): T =
        host.childFragmentManager.fragments.filterIsInstance(cls).first()

    private fun rows(list: ViewGroup) = (0 until list.childCount).map { i ->
        val row = list.getChildAt(i) as ViewGroup
        (0 until row.childCount).joinToString(" ") { (row.getChildAt(it) as? TextView)?.text ?: "" }
    }

    @Test
    fun j27_dashboardShowsEnteredHarvestsAndYearChipsNarrowThem() {
        garden()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        MainMenuClickListener(activity).onMenuItemClick(RoboMenuItem(R.id.notes_section))
        waitFor("the statistics host") { activity.supportFragmentManager.fragments.any { it is LogbookFragment } }
        val host = activity.supportFragmentManager.fragments.filterIsInstance<LogbookFragment>().first()
        waitFor("overview") { activity.child(host, PlantDetailFragment::class.java).binding!!.annualProductionText.text == "10.00 kg" }
        val overview = activity.child(host, PlantDetailFragment::class.java).binding!!
        assertEquals("3", overview.totalPlantsText.text.toString())
        assertEquals("8.00 kg", overview.seedsProductionText.text.toString())
        assertEquals("2.00 kg", overview.perennialsProductionText.text.toString())
        host.binding.viewPager.currentItem = 1
        waitFor("rankings") { activity.child(host, StatsFragment::class.java).binding!!.productivityList.childCount == 2 }
        val ranks = rows(activity.child(host, StatsFragment::class.java).binding!!.productivityList)
        assertTrue(ranks.toString(), ranks[0].contains("Tomato") && ranks[0].contains("8.00 kg"))
        assertTrue(ranks.toString(), ranks[1].contains("Raspberry") && ranks[1].contains("2.00 kg"))

        host.binding.yearChipGroup.findViewById<Chip>(lastYear)!!.performClick()
        waitFor("last year") { overview.annualProductionText.text == "3.00 kg" }
        waitFor("last year's ranking") { activity.child(host, StatsFragment::class.java).binding!!.productivityList.childCount == 1 }
        assertTrue(rows(activity.child(host, StatsFragment::class.java).binding!!.productivityList)[0].contains("3.00 kg"))
        host.binding.yearChipGroup.findViewById<Chip>(thisYear)!!.performClick()
        waitFor("this year") { overview.annualProductionText.text == "7.00 kg" }
    }

    @Test
    fun j23_seedCardStatisticsButtonShowsCountsAndYields() {
        garden()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        MainMenuClickListener(activity).onMenuItemClick(RoboMenuItem(R.id.menu_plants_gallery))
        val list = { activity.supportFragmentManager.fragments.filterIsInstance<SeedsFragment>().first().binding!!.listView }
        waitFor("seed cards") { list().childCount == 2 }
        val card = (0 until 2).map { list().getChildAt(it) }.first { v -> v.findViewById<TextView>(R.id.seedName)!!.text == "Tomato" }
        card.findViewById<View>(R.id.noteButton)!!.performClick()
        waitFor("plant statistics") {
            activity.supportFragmentManager.fragments.filterIsInstance<PlotDetailFragment>().first().binding!!.harvestCountText.text == "2"
        }
        val b = activity.supportFragmentManager.fragments.filterIsInstance<PlotDetailFragment>().first().binding!!
        assertEquals("8.00 kg", b.totalYieldText.text.toString())
        assertEquals("4.00 kg", b.averageYieldText.text.toString())
        assertEquals("5.00 kg", b.maxYieldText.text.toString())
        assertEquals("0", b.wateringCountText.text.toString())
    }
}
