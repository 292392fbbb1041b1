/*
 * Drives the calendar screen end to end on a Robolectric device. Each test writes rows straight
 * into the Room database, opens the calendar through the bottom navigation, then clicks day cells,
 * forms and pickers and checks both the screen and the DAOs. Every read of the UI goes through
 * waitFor, which alternates idling the main looper with short sleeps, because database and
 * WorkManager work runs on other threads. Reminder tests drive WorkManager's own processor to run
 * scheduled work at once, and they read posted notifications through the shadow
 * NotificationManager. Each test starts from a fresh database instance, dropped before the test
 * and closed after it.
 */
package com.zenvarel.hortuslogbook

import android.app.DatePickerDialog
import android.app.NotificationManager
import android.os.Looper
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.domain.PeriodType
import androidx.datastore.preferences.core.edit
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkGenerationalId
import app.garden.ui.CalendarFragment
import app.garden.ui.SettingsFragment
import app.garden.ui.SettingsRepository
import com.google.android.material.textfield.TextInputLayout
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.util.ReflectionHelpers
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId

/** A phone-sized screen, so the day's list has room under the month. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class CalendarTest {
    private lateinit var activity: MainActivity
    private val db get() = GardenDatabase.getDatabase(activity)
    /**
     * The current month. All test dates are built inside it, and dayCell finds their cells without
     * scrolling the calendar.
     */
    private val month = YearMonth.now()
    private val day = month.atDay(15)

    @Before
    fun reset() {
        // Dropping the singleton makes the next getDatabase build a new instance instead of
        // reusing one from an earlier test.
        GardenDatabase.instance = null
        // Threads of an earlier test may still ask for the database: this test's file is opened first.
        GardenDatabase.getDatabase(RuntimeEnvironment.getApplication())
    }

    @After
    fun close() {
        // Closing and clearing after each test keeps a closed instance from being handed to the
        // next test.
        GardenDatabase.instance?.close()
        GardenDatabase.instance = null
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls up to 100 times, draining the main looper before each read and sleeping 50 ms after
     * each null result, so it gives up after roughly five seconds of sleep plus idling time. The
     * return inside let leaves the whole function with the first non-null value.
     */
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
        // The navigation menu fills in asynchronously, so selecting id 0 below only works once
        // that item exists.
        waitFor("Calendar item") { nav.menu.findItem(0) }
        nav.selectedItemId = 0
        val fragment = waitFor("calendar") {
            // Resolves only once the container holds a CalendarFragment. The safe cast yields null
            // for any other fragment, which keeps the poll going.
            activity.supportFragmentManager.findFragmentById(activity.binding.fragmentContainer.id) as? CalendarFragment
        }
        idle()
        return fragment
    }

    /**
     * Day cells are tagged with their LocalDate's hashCode. This looks a cell up by that tag and
     * waits until the month view has bound it.
     */
    private fun dayCell(fragment: CalendarFragment, date: LocalDate): View =
        waitFor("cell of $date") { fragment.binding!!.calendarView.findViewWithTag<View>(date.hashCode()) }

    /**
     * Returns the start of that day in the device's zone, in epoch milliseconds, which is the form
     * in which the saved activity dates are compared.
     */
    private fun millis(date: LocalDate) = date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()

    private fun formDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Chooses a dropdown entry as a user would. It finds the entry's adapter position by exact
     * text (first throws if no entry matches), sets the text with filtering off so no popup opens,
     * then calls the item-click listener by hand, because setText alone does not fire it.
     */
    private fun AlertDialog.type(text: String) {
        val input = findViewById<AutoCompleteTextView>(R.id.typeInput)!!
        val position = (0 until input.adapter.count).first { input.adapter.getItem(it) == text }
        input.setText(text, false)
        input.onItemClickListener.onItemClick(null, null, position, 0)
    }

    private fun AlertDialog.text(id: Int, text: String) = findViewById<TextView>(id)!!.setText(text)

    /**
     * Covers only the rows the RecyclerView has laid out as children, not every adapter item; the
     * short lists used here fit on the phone-sized screen.
     */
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
        // The view model publishes the period types after reading the database, so the cells are
        // checked only once that list is non-empty.
        waitFor("markers") { fragment.viewModel.periodTypes.value.takeIf { it.isNotEmpty() } }
        idle()
        // For one day's cell, reads whether each of three marker views is visible, in a fixed
        // order: the sowing marker, the harvest marker, then a third.
        fun markers(d: Int) = dayCell(fragment, month.atDay(d)).let { cell ->
            listOf(R.id.plant_view_holder_0192, R.id.plant_view_holder_0175, R.id.plant_view_holder_034e)
                .map { cell.findViewById<View>(it)!!.visibility == View.VISIBLE }
        }
        // Both ends of a period count: the 12th shows Carrot's sowing and Bean's harvest together,
        // and the 14th still shows Bean's harvest. Leek's period covers the 10th to the 20th yet
        // lights no marker, because its seed is not synced; on the 16th nothing is lit.
        assertEquals(listOf(true, false, false), markers(10))
        assertEquals(listOf(true, true, false), markers(12))
        assertEquals(listOf(false, true, false), markers(14))
        assertEquals(listOf(false, false, false), markers(16))
    }

    /** Ticks the first entry of the picker a form button opens and confirms it. */
    private fun pick(form: AlertDialog, button: Int) {
        // The dialog shown before the click is kept, so the wait below can tell the new picker
        // from it by identity.
        val before = ShadowDialog.getLatestDialog()
        form.findViewById<View>(button)!!.performClick()
        val picker = waitFor("picker") { (ShadowDialog.getLatestDialog() as AlertDialog).takeIf { it !== before } }
        idle()
        // Clicking position 0 ticks the first entry, and the positive button then confirms the
        // choice.
        picker.listView.performItemClick(null, 0, 0)
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun activityAddedForChosenDayThenEdited() {
        runBlocking {
            val app = RuntimeEnvironment.getApplication()
            GardenDatabase.getDatabase(app).seedDao().insert(Seed(name = "Carrot", categoryKey = "VEGETABLE", periods = emptyList()))
            GardenDatabase.getDatabase(app).perennialDao().insert(Perennial(name = "Rhubarb", typeKey = "VEGETABLE"))
        }
        val fragment = openCalendar()
        // Selecting the 15th makes it the date the new activity is saved with, as the date
        // assertion below checks.
        dayCell(fragment, day).performClick()
        tapCentre(fragment.binding!!.addActivityButton)
        val form = formDialog()
        form.type(activity.getString(R.string.activity_type_sowing))
        form.text(R.id.notesInput, "Row A")
        pick(form, R.id.seedsButton)
        pick(form, R.id.perennialsButton)
        form.findViewById<View>(R.id.saveButton)!!.performClick()

        val dao = db.gardenActivityDao()
        val saved = waitFor("saved activity") { runBlocking { dao.observeAllActivities().first().singleOrNull() } }
        assertEquals(millis(day), saved.date)
        assertEquals("SOWING", saved.typeKey)
        // The saved description is the notes, then a blank line, then the picked seed and
        // perennial names joined by a comma.
        assertEquals("Row A\n\nCarrot, Rhubarb", saved.description)
        val links = db.activityPlantAssociationDao()
        // Seed names come first and perennial names after them, so the expected order is Carrot,
        // then Rhubarb.
        fun linked() = runBlocking { links.seedsForActivity(saved.id).first().map { it.name } + links.perennialsForActivity(saved.id).first().map { it.name } }
        waitFor("links") { linked().takeIf { it.size == 2 } }
        // Only the 15th's single activity is listed, so exactly one row is expected.
        val row = waitFor("row of the day") { rows(fragment).singleOrNull() }
        assertEquals(saved.description, row.findViewById<TextView>(R.id.log_entry_view_holder_004a)!!.text.toString())

        // Clicking this view of the row opens the edit form for that activity.
        row.findViewById<View>(R.id.activity_item_view_holder_0138)!!.performClick()
        idle()
        val edit = waitFor("edit form") { formDialog().takeIf { it !== form } }
        // The edit form loads its linked plants after it opens. Saving only once they show keeps
        // the plant names in the new description.
        waitFor("edit form plants") { edit.findViewById<TextView>(R.id.selectedPlantsText)!!.text.takeIf { it.isNotEmpty() } }
        edit.text(R.id.notesInput, "Row B")
        edit.findViewById<View>(R.id.saveButton)!!.performClick()
        val edited = waitFor("edited activity") { runBlocking { dao.getActivityById(saved.id) }?.takeIf { it.description.startsWith("Row B") } }
        assertEquals("Row B\n\nCarrot, Rhubarb", edited.description)
        // There is still one activity: the edit updated the row instead of adding a second one.
        assertEquals(1, runBlocking { dao.observeAllActivities().first().size })
        // The links survive the edit, with the same names in the same order.
        waitFor("links kept") { linked().takeIf { it == listOf("Carrot", "Rhubarb") } }
    }

    @Test
    fun activityDeletedFromItsRowAfterConfirmation() {
        val dao = GardenDatabase.getDatabase(RuntimeEnvironment.getApplication()).gardenActivityDao()
        runBlocking {
            // One hour after midnight is still the 15th, so this row belongs to the chosen day.
            // The next day's row must be neither listed nor deleted.
            dao.insertActivity(GardenActivity(typeKey = "WATERING", date = millis(day) + 3_600_000, description = "Beds"))
            dao.insertActivity(GardenActivity(typeKey = "WATERING", date = millis(day.plusDays(1)), description = "Next day"))
        }
        val fragment = openCalendar()
        dayCell(fragment, day).performClick()
        val row = waitFor("row of the day") { rows(fragment).singleOrNull() }
        row.findViewById<View>(R.id.log_entry_view_holder_010e)!!.performClick()
        idle()
        // The delete click opens a confirmation dialog, and only its positive button deletes.
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("deleted") { runBlocking { dao.observeAllActivities().first() }.map { it.description }.takeIf { it == listOf("Next day") } }
        waitFor("empty day") { fragment.binding!!.emptyText.takeIf { it.visibility == View.VISIBLE } }
        // With the day's only row gone, the empty text shows the no-activities message.
        assertEquals(activity.getString(R.string.no_activities_on_day), fragment.binding!!.emptyText.text.toString())
    }

    /** Adds a watering dated [target] through the calendar's form and returns its unique reminder work. */
    private fun addWatering(target: LocalDate, notes: String): WorkInfo {
        val fragment = openCalendar()
        // No day cell is clicked here; the date comes from the date picker instead.
        fragment.binding!!.addActivityButton.performClick()
        idle()
        val form = formDialog()
        form.type(activity.getString(R.string.activity_type_watering))
        form.text(R.id.notesInput, notes)
        form.findViewById<View>(R.id.dateButton)!!.performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // DatePickerDialog counts months from 0, hence monthValue - 1.
            updateDate(target.year, target.monthValue - 1, target.dayOfMonth)
            getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        }
        idle()
        form.findViewById<View>(R.id.saveButton)!!.performClick()
        // The activity is matched by its notes, because one test adds several waterings to the
        // same database.
        val saved = waitFor("saved") { runBlocking { db.gardenActivityDao().observeAllActivities().first().singleOrNull { it.description == notes } } }
        // WorkManager outlives each test's app: an earlier test's finished work of the same name stays until replaced
        return waitFor("work") { work.getWorkInfosForUniqueWork("notification_${saved.id}").get().singleOrNull()?.takeIf { it.state == WorkInfo.State.ENQUEUED } }
    }

    /**
     * Cast to the implementation class to reach its task executor and processor, which the public
     * WorkManager API does not expose.
     */
    private val work get() = WorkManager.getInstance(activity) as WorkManagerImpl

    /** The delay is days long and WorkManager reads the wall clock: its own processor starts the work now. */
    private fun runWork(info: WorkInfo) {
        work.workTaskExecutor.executeOnTaskThread {
            // The token names the request by its id, with generation 0.
            work.processor.startWork(StartStopToken(WorkGenerationalId(info.id.toString(), 0)))
        }
        // Waits until the worker finishes with success; a failure or a retry never matches and
        // ends in the timeout.
        waitFor("work done") { work.getWorkInfoById(info.id).get()!!.takeIf { it.state == WorkInfo.State.SUCCEEDED } }
    }

    private val notifications get() = shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun futureActivityEnqueuesReminderWhoseWorkPostsNotification() {
        val store = SettingsRepository.getInstance(RuntimeEnvironment.getApplication()).dataStore
        // Sets the lead time to two days and turns notifications on before the form is used, so
        // the enqueued work is computed from these values.
        runBlocking { store.edit { it[SettingsRepository.daysBeforeNotificationKey] = 2; it[SettingsRepository.notificationsEnabledKey] = true } }
        try {
            val target = LocalDate.now().plusDays(5)
            val info = addWatering(target, "Mulch the roses")
            assertEquals(WorkInfo.State.ENQUEUED, info.state)
            // The expected run time is two days before the target, at 08:00 local time. With the
            // target five days out, that is three days from today at 08:00, and the check allows
            // one second either way.
            val at = target.minusDays(2).atTime(8, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
            assertEquals(at.toDouble(), info.nextScheduleTimeMillis.toDouble(), 1000.0)
            runWork(info)
            val posted = waitFor("notification") { notifications.singleOrNull() }
            assertEquals("garden_activities", posted.channelId)
            assertTrue(shadowOf(posted).contentText.toString().contains("Mulch the roses"))

            // The user turns the reminders off in the settings screen: the next reminder posts nothing.
            activity.binding.menuButton.performClick()
            idle()
            val menu = ShadowPopupMenu.getLatestPopupMenu()
            // The popup's item listener is invoked through the shadow, as a tap on the settings
            // entry would invoke it.
            shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.settings_menu))
            val settings = waitFor("settings") { activity.supportFragmentManager.findFragmentById(activity.binding.fragmentContainer.id) as? SettingsFragment }
            val switch = settings.binding!!.notificationsSwitch
            // The switch must show its restored checked state and have its change listener
            // attached before the tap; otherwise the toggle would not reach the stored setting.
            waitFor("switch restored on") { switch.takeIf { it.isChecked && ReflectionHelpers.getField<Any?>(it, "mOnCheckedChangeListener") != null } }
            tapCentre(switch)
            // Waits until the stored flag reads false, so the second watering is added with
            // reminders off.
            waitFor("reminders off") { runBlocking { store.data.first()[SettingsRepository.notificationsEnabledKey] }?.takeIf { !it } }
            runWork(addWatering(target, "Weed the beds"))
            // There is still only the first notification: the second reminder ran to success but
            // posted nothing.
            assertEquals(1, notifications.size)
        } finally {
            // Removes both keys whether the test passed or failed.
            runBlocking { store.edit { it.remove(SettingsRepository.daysBeforeNotificationKey); it.remove(SettingsRepository.notificationsEnabledKey) } }
        }
    }

    @Test
    fun reminderMoreThanAWeekAwayFirstChecksAgainAWeekLater() {
        // Thirty days out is more than a week away.
        val info = addWatering(LocalDate.now().plusDays(30), "Prune")
        val week = 7 * 86_400_000L
        // Instead of the reminder time, the first run is scheduled one week from now, within one
        // minute.
        assertEquals((System.currentTimeMillis() + week).toDouble(), info.nextScheduleTimeMillis.toDouble(), 60_000.0)
        fun checks() = work.getWorkInfosByTag(NotificationWorker::class.java.name).get()
        // Ids of the checks enqueued before the run, so the new check is the one whose id is not
        // in this list.
        val earlier = checks().map { it.id }
        runWork(info)
        val next = waitFor("next check") { checks().singleOrNull { it.id !in earlier } }
        assertEquals(WorkInfo.State.ENQUEUED, next.state)
        // The target is still 30 days away when the check runs, so the check enqueues another one
        // a week out and posts nothing.
        assertEquals((System.currentTimeMillis() + week).toDouble(), next.nextScheduleTimeMillis.toDouble(), 60_000.0)
        assertEquals(0, notifications.size)
    }

    @Test
    fun formRefusesEmptyRequiredFieldsAsTheCodeSays() {
        val fragment = openCalendar()
        dayCell(fragment, day).performClick()
        fragment.binding!!.addActivityButton.performClick()
        idle()
        val form = formDialog()
        fun save() = form.findViewById<View>(R.id.saveButton)!!.performClick().also { idle() }
        fun error(id: Int) = form.findViewById<TextInputLayout>(id)!!.error?.toString()
        val quantity = form.findViewById<TextView>(R.id.quantityInput)!!

        // With every field empty, saving flags the type first.
        save()
        assertEquals(activity.getString(R.string.invalid_activity_type), error(R.id.typeLayout))
        form.type(activity.getString(R.string.activity_type_harvest))
        save()
        assertEquals(null, error(R.id.typeLayout))
        // Once a type is chosen, the harvest type's category and quantity errors appear; the form
        // stays open and nothing is saved.
        assertEquals(activity.getString(R.string.editor_click_listener_01e3), error(R.id.categoryLayout))
        assertEquals(activity.getString(R.string.editor_click_listener_01c9), quantity.error?.toString())
        assertTrue(form.isShowing)
        assertEquals(0, runBlocking { db.gardenActivityDao().observeAllActivities().first().size })

        // A category that names none is shown on the type field, and the form stays open.
        val category = form.findViewById<AutoCompleteTextView>(R.id.categoryInput)!!
        // Filtering is off, so the text is set without opening the dropdown; the text matches no
        // category label.
        category.setText("Mushrooms", false)
        // A comma as the decimal mark; the saved quantity below is 2.5.
        quantity.text = "2,5"
        save()
        assertTrue(form.isShowing && error(R.id.typeLayout) != null)
        assertEquals(0, runBlocking { db.gardenActivityDao().observeAllActivities().first().size })

        category.setText(activity.getString(R.string.category_fruits), false)
        save()
        val saved = waitFor("harvest") { runBlocking { db.gardenActivityDao().observeAllActivities().first().singleOrNull() } }
        // The category label maps back to its key FRUIT, and the date is the clicked 15th.
        assertEquals(listOf<Any?>("HARVEST", "FRUIT", 2.5f, millis(day)), listOf(saved.typeKey, saved.categoryKey, saved.quantity, saved.date))
        // A successful save closes the form.
        assertTrue(!form.isShowing)
    }

    @Test
    fun typeChipsNarrowTheDayAndHeaderMovesAYear() {
        runBlocking {
            val dao = GardenDatabase.getDatabase(RuntimeEnvironment.getApplication()).gardenActivityDao()
            dao.insertActivity(GardenActivity(typeKey = "HARVEST", date = millis(day), description = "Apples"))
            dao.insertActivity(GardenActivity(typeKey = "WATERING", date = millis(day), description = "Beds"))
        }
        val fragment = openCalendar()
        val b = fragment.binding!!
        dayCell(fragment, day).performClick()
        fun shown() = rows(fragment).map { it.findViewById<TextView>(R.id.log_entry_view_holder_004a)!!.text.toString() }.sorted()
        waitFor("both rows") { shown().takeIf { it.size == 2 } }
        // Checking a chip shows only that type's activities for the day.
        b.chipHarvest.isChecked = true
        waitFor("harvest only") { shown().takeIf { it == listOf("Apples") } }
        b.chipSowing.isChecked = true
        // The chips allow one choice at a time: checking sowing unchecked harvest.
        assertTrue(!b.chipHarvest.isChecked)
        // There is no sowing on that day, so the list is empty and the empty text shows.
        waitFor("no sowing") { b.emptyText.takeIf { it.visibility == View.VISIBLE } }
        b.chipSowing.isChecked = false
        // With no chip checked the filter is off, and both rows return.
        waitFor("both rows again") { shown().takeIf { it == listOf("Apples", "Beds") } }

        // The header's next-year button moves the visible month twelve months ahead of the current
        // one.
        b.calendarView.findViewById<View>(R.id.btnNextYear)!!.performClick()
        waitFor("next year") { b.calendarView.findFirstVisibleMonth()?.yearMonth?.takeIf { it == month.plusYears(1) } }
    }
}
