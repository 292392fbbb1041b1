package com.zenvarel.hortuslogbook

import android.app.NotificationManager
import android.os.Looper
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.domain.PeriodType
import app.garden.ui.CalendarFragment
import com.google.android.material.textfield.TextInputLayout
import com.kizitonwose.calendar.view.CalendarView
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId

@RunWith(RobolectricTestRunner::class)
class CalendarTest {
    private lateinit var activity: MainActivity
    private val db get() = GardenDatabase.getDatabase(activity)
    private val month = YearMonth.now()
    private val day = month.atDay(15)

    @Before
    fun reset() {
        GardenDatabase.instance = null
        org.robolectric.shadows.ShadowLog.stream = System.out
    }

    @After
    fun close() {
        GardenDatabase.instance?.close()
        GardenDatabase.instance = null
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun <T> waitFor(what: String, read: () -> T?): T {
        repeat(100) {
            idle()
            read()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** Starts the app and opens the calendar from the bottom navigation's Calendar item. */
    private fun openCalendar(): CalendarFragment {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = activity.binding.bottomNavigation
        waitFor("Calendar item") { nav.menu.findItem(0) }
        nav.selectedItemId = 0
        val fragment = waitFor("calendar") {
            activity.supportFragmentManager.findFragmentById(activity.binding.fragmentContainer.id) as? CalendarFragment
        }
        idle()
        return fragment
    }

    private fun dayCell(fragment: CalendarFragment, date: LocalDate): View =
        waitFor("cell of $date") { fragment.binding!!.calendarView.findViewWithTag<View>(date.hashCode()) }

    private fun millis(date: LocalDate) = date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()

    private fun formDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun AlertDialog.type(text: String) {
        val input = findViewById<AutoCompleteTextView>(R.id.typeInput)!!
        val position = (0 until input.adapter.count).first { input.adapter.getItem(it) == text }
        input.setText(text, false)
        input.onItemClickListener.onItemClick(null, null, position, 0)
    }

    private fun AlertDialog.text(id: Int, text: String) = findViewById<TextView>(id)!!.setText(text)

    private fun rows(fragment: CalendarFragment): List<View> {
        val list = fragment.binding!!.activitiesRecyclerView
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun calendarShowsPeriodMarkersOfSyncedSeeds() {
        runBlocking {
            val dao = GardenDatabase.getDatabase(RuntimeEnvironment.getApplication()).seedDao()
            dao.insert(Seed(name = "Carrot", categoryKey = "VEGETABLE", syncToCalendar = true,
                periods = listOf(SeedPeriod(PeriodType.SOWING, month.atDay(10), month.atDay(12)))))
            dao.insert(Seed(name = "Bean", categoryKey = "VEGETABLE", syncToCalendar = true,
                periods = listOf(SeedPeriod(PeriodType.HARVEST, month.atDay(12), month.atDay(14)))))
            dao.insert(Seed(name = "Leek", categoryKey = "VEGETABLE", syncToCalendar = false,
                periods = listOf(SeedPeriod(PeriodType.PLANTING, month.atDay(10), month.atDay(20)))))
        }
        val fragment = openCalendar()
        waitFor("markers") { fragment.viewModel.periodTypes.value.takeIf { it.isNotEmpty() } }
        idle()
        fun markers(d: Int) = dayCell(fragment, month.atDay(d)).let { cell ->
            listOf(R.id.plant_view_holder_0192, R.id.plant_view_holder_0175, R.id.plant_view_holder_034e)
                .map { cell.findViewById<View>(it)!!.visibility == View.VISIBLE }
        }
        assertEquals(listOf(true, false, false), markers(10))
        assertEquals(listOf(true, true, false), markers(12))
        assertEquals(listOf(false, true, false), markers(14))
        assertEquals(listOf(false, false, false), markers(16))
    }
}
