/*
 * Robolectric tests that drive MainActivity through its main menu into the notes screen, the
 * activity log and each plant's activity history. They check both the Room rows read back through
 * the DAOs and the RecyclerView rows on screen. Each test inserts or edits data and then polls
 * with waitUntil, because database writes and list updates arrive asynchronously. The database
 * singleton and the androidx view-model factory are reset before each test, and the database is
 * closed after it, so every test starts from an empty store tied to its own Application.
 */
package com.zenvarel.hortuslogbook

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.domain.ActivityType
import app.garden.ui.ActivityItemViewHolder
import app.garden.ui.ActivityLogFragment
import app.garden.ui.ActivityListFragment
import app.garden.ui.MainMenuClickListener
import app.garden.ui.MaterialCardHolder
import app.garden.ui.MultiTypeAdapter
import app.garden.ui.PerennialListFragment
import app.garden.ui.SeedCardHolder
import app.garden.ui.SeedsFragment
import app.garden.ui.NoteEditorDialog
import app.garden.ui.NotesFragment
import app.garden.ui.NotificationDialogFragment
import app.garden.ui.NoteViewHolder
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
import org.robolectric.shadows.ShadowDialog

/** The activity log, one plant's history, notes. */
@RunWith(RobolectricTestRunner::class)
class LogNotesTest {

    /**
     * A getter rather than a stored value: each use calls GardenDatabase.getDatabase again, so
     * after reset clears the instance, the next access builds a database for the current test's
     * Application.
     */
    private val db get() = GardenDatabase.getDatabase(RuntimeEnvironment.getApplication())
    /**
     * Set by openMenu. pickGalleryPhoto and historyShown read it, so they can only run after a
     * screen has been opened.
     */
    private lateinit var activity: MainActivity

    @Before
    fun reset() {
        // Clearing the singleton makes the next getDatabase call create a new database instead of
        // reusing the previous test's one.
        GardenDatabase.instance = null
        // androidx keeps the first test's Application in a static factory; view models must see this test's
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun close() {
        // Closes the database opened during the test, if there is one, and then clears the
        // singleton so no later test is handed a closed instance.
        GardenDatabase.instance?.close()
        GardenDatabase.instance = null
    }

    /**
     * Runs every task queued on the paused main looper; UI callbacks posted from coroutines and
     * dialogs only run when this is called.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls cond until it is true and fails with the label what after 5000 ms. Each round idles
     * the main looper and sleeps 20 ms, so background database work has time to finish. A final
     * idle after success lets any UI work triggered by the last change run before the caller
     * asserts.
     */
    private fun waitUntil(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!cond()) {
            // The clock is checked only after cond has failed, so a condition that is already true
            // on entry never reaches the assertion.
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            idle(); Thread.sleep(20)
        }
        idle()
    }

    /**
     * Launches a fresh MainActivity through its full lifecycle, fires the main menu listener with
     * a fake item carrying id, and returns the fragment now in the container. The cast to F is
     * unchecked, so a wrong F only fails where the caller first uses the result.
     */
    private fun <F : Fragment> openMenu(id: Int): F {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // onMenuItemClick must report the item as handled; false means the id opened no screen.
        assertTrue(MainMenuClickListener(activity).onMenuItemClick(RoboMenuItem(id)))
        idle()
        @Suppress("UNCHECKED_CAST")
        return activity.supportFragmentManager.findFragmentById(activity.binding.fragmentContainer.id) as F
    }

    /**
     * Takes the first value the notes Flow emits, which is one snapshot of the table; runBlocking
     * makes the read synchronous for the polling helpers.
     */
    private fun notes() = runBlocking { db.noteDao().observeNotes().first() }

    /**
     * Fills in whichever editor the fragment's lifecycleHelper currently holds and presses Save.
     * The dialog must already be showing, so the caller opens it first from the FAB or from a
     * row's edit button. The editor is returned so callers can check whether it closed or shows
     * field errors.
     */
    private fun saveNote(fragment: NotesFragment, title: String, text: String): NoteEditorDialog {
        val editor = fragment.lifecycleHelper.listener as NoteEditorDialog
        assertTrue(editor.dialog.isShowing)
        editor.binding.titleInput.setText(title)
        editor.binding.contentInput.setText(text)
        editor.binding.saveButton.performClick(); idle()
        return editor
    }

    /** The view holders a laid-out list shows. */
    @Suppress("UNCHECKED_CAST")
    private fun <H> rows(rv: RecyclerView): List<H> {
        // A measure with zero specs followed by a layout in a fixed 1080 x 5000 box makes the
        // RecyclerView bind and attach its children without a real window. Only attached children
        // are returned, so rows below 5000 px would be missing.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 5000)
        return (0 until rv.childCount).map { rv.getChildViewHolder(rv.getChildAt(it)) as H }
    }

    /**
     * The notes list is the binding's thirdView, cast to RecyclerView.
     */
    private fun noteRows(fragment: NotesFragment) = rows<NoteViewHolder>(fragment.binding!!.thirdView as RecyclerView)

    private fun NoteViewHolder.title() = binding.titleView.let { (it as TextView).text.toString() }

    /** The editor's photo button, the gallery choice, and a picked image sent back by the picker. */
    private fun pickGalleryPhoto(fragment: NotesFragment) {
        val editor = fragment.lifecycleHelper.listener as NoteEditorDialog
        // the photo button serves the first visible fragment: the consent dialog goes first, as a user would close it
        val consent = activity.supportFragmentManager.fragments.filterIsInstance<NotificationDialogFragment>().single()
        (consent.dialog as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); idle()
        // Once the consent dialog is closed, the photo button opens a chooser list. Item 1 is
        // taken as the gallery, which starts an activity for result.
        editor.binding.photoButton.performClick(); idle()
        shadowOf(ShadowDialog.getLatestDialog() as android.app.AlertDialog).clickOnItem(1); idle()
        // A file in the cache directory whose file Uri is sent back as the picker's result.
        val picked = java.io.File(activity.cacheDir, "picked.jpg").apply { writeText("picked") }
        // nextStartedActivityForResult hands back the request the gallery choice made, so
        // receiveResult can answer it with RESULT_OK and a data Uri. The import finishes
        // asynchronously, hence the wait on editor.photoPath.
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, android.app.Activity.RESULT_OK, android.content.Intent().setData(android.net.Uri.fromFile(picked)))
        waitUntil("photo imported") { editor.photoPath != null }
    }

    // Two notes added through the FAB and the editor, one edited through its row
    @Test
    fun notesAddedAndEdited() {
        // In this app, R.id.stats_menu is the menu id that opens NotesFragment.
        val fragment = openMenu<NotesFragment>(R.id.stats_menu)
        // Note 1 is added without a photo and note 2 with a gallery photo. After each save the
        // loop waits until the table holds n notes, so the second insert only starts once the
        // first is stored.
        for (n in 1..2) {
            tapCentre(fragment.binding!!.firstView)
            if (n == 2) pickGalleryPhoto(fragment)
            // A successful save closes the editor dialog.
            assertTrue(!saveNote(fragment, "Note $n", "Text $n").dialog.isShowing)
            waitUntil("note $n saved") { notes().size == n }
        }
        // The photo path is read back from the database, and the file at that path must have
        // content.
        val photo = notes().single { it.title == "Note 2" }.photoPath!!
        assertTrue(java.io.File(photo).length() > 0)
        waitUntil("two rows") { noteRows(fragment).size == 2 }
        // The row of the note with a photo shows photoView as VISIBLE.
        assertEquals(View.VISIBLE, noteRows(fragment).single { it.title() == "Note 2" }.binding.photoView.visibility)
        // The row's edit button reopens the editor on note 1. Saving replaces its title and
        // content instead of adding a third note; the sorted contents ["Edited", "Text 2"] confirm
        // this.
        noteRows(fragment).first { it.title() == "Note 1" }.binding.editButton.performClick(); idle()
        saveNote(fragment, "Note 1b", "Edited")
        waitUntil("note edited") { notes().any { it.title == "Note 1b" } }
        assertEquals(listOf("Edited", "Text 2"), notes().map { it.content }.sorted())
        // Titles are sorted because the test does not depend on row order.
        waitUntil("rows updated") { noteRows(fragment).map { it.title() }.sorted() == listOf("Note 1b", "Note 2") }
    }

    // The editor refuses a note without a title (or without text) and stays open
    @Test
    fun noteWithEmptyTitleOrTextRefused() {
        val fragment = openMenu<NotesFragment>(R.id.stats_menu)
        fragment.binding!!.firstView.performClick(); idle()
        // With an empty title and some text, only the title error shows and the dialog stays open.
        val editor = saveNote(fragment, "", "Some text")
        assertTrue(editor.dialog.isShowing)
        assertEquals("Enter a title", editor.binding.titleLayout.error)
        assertEquals(null, editor.binding.contentLayout.error)
        // The same editor is used again. This time the title is set and the text is empty, so the
        // title error clears and only the content error shows.
        saveNote(fragment, "Title", "")
        assertTrue(editor.dialog.isShowing)
        assertEquals(null, editor.binding.titleLayout.error)
        assertEquals("Enter the text of the note", editor.binding.contentLayout.error)
        // When nothing should be written there is no condition to wait for, so a fixed 300 ms
        // pause lets any stray insert land before the table is checked to be empty.
        Thread.sleep(300); idle()
        assertEquals(emptyList<Note>(), notes())
    }

    // A note's delete button asks first; Back keeps it, Delete removes it from the database and the list
    @Test
    fun noteDeletedAfterConfirm() {
        // The Drop note points to a real file in filesDir, so the test can check that the file
        // survives a cancel and is deleted along with the note.
        val photo = java.io.File(RuntimeEnvironment.getApplication().filesDir, "drop.jpg").apply { writeText("x") }
        // The notes are inserted through the DAO before the activity starts, so the list shows
        // them on first load.
        runBlocking { db.noteDao().insert(Note(title = "Keep", content = "a")); db.noteDao().insert(Note(title = "Drop", content = "b", photoPath = photo.path)) }
        val fragment = openMenu<NotesFragment>(R.id.stats_menu)
        waitUntil("two rows") { noteRows(fragment).size == 2 }
        // Each call finds the Drop row afresh, presses its delete button and returns the
        // confirmation dialog that opened.
        val drop = { noteRows(fragment).first { it.title() == "Drop" }.binding.deleteButton.performClick(); idle()
            ShadowDialog.getLatestDialog() as android.app.AlertDialog }
        // The negative button cancels. The pause and idle give a wrongly started delete time to
        // run before both notes and the photo file are checked.
        drop().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); idle()
        Thread.sleep(300); idle()
        assertEquals(2, notes().size)
        assertTrue(photo.exists())
        val confirm = drop()
        assertEquals("Delete this note?", shadowOf(confirm).message)
        // The positive button confirms. The row and the photo file are removed asynchronously, so
        // the test waits on the table first.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("note deleted") { notes().size == 1 }
        assertEquals("Keep", notes().single().title)
        assertTrue(!photo.exists())
        waitUntil("one row") { noteRows(fragment).map { it.title() } == listOf("Keep") }
    }

    /**
     * One snapshot of all garden activities, read the same way notes() reads the notes.
     */
    private fun activities() = runBlocking { db.gardenActivityDao().observeAllActivities().first() }

    /**
     * Inserts one activity per pair and returns the values insertActivity gives back, which
     * plantCardsOpenTheirHistory uses as activity ids. Harvests also get category VEGETABLE and
     * quantity 2.
     */
    private fun addActivities(vararg typeAndText: Pair<ActivityType, String>) = runBlocking {
        val now = System.currentTimeMillis()
        typeAndText.mapIndexed { i, (type, text) ->
            val harvest = type == ActivityType.HARVEST
            // (10 - i) days before now: index 0 is dated 10 days ago and index 2 eight days ago.
            // All dates are in the past, and later pairs are newer.
            db.gardenActivityDao().insertActivity(GardenActivity(typeKey = type.name, date = now - (10 - i) * 86_400_000L, description = text,
                categoryKey = if (harvest) "VEGETABLE" else null, quantity = if (harvest) 2f else null))
        }
    }

    private fun logRows(rv: RecyclerView) = rows<ActivityItemViewHolder>(rv)

    // The history menu lists all activities newest first; the type filter narrows them; edit opens the form
    @Test
    fun activityLogListsFiltersAndEdits() {
        // Inserted in the order water 1, harvest, water 2, so newest first on screen reads water
        // 2, harvest, water 1.
        addActivities(ActivityType.WATERING to "water 1", ActivityType.HARVEST to "harvest", ActivityType.WATERING to "water 2")
        val fragment = openMenu<ActivityLogFragment>(R.id.menu_history)
        val list = fragment.binding!!.listView
        // Each row's statusView shows the activity's description.
        val shown = { logRows(list).map { it.statusView.text.toString() } }
        waitUntil("three rows") { shown().size == 3 }
        assertEquals(listOf("water 2", "harvest", "water 1"), shown())

        // Checking only the Harvest box and applying narrows the list, stores the choice in
        // selectedTypes and puts that type's label on the filter button.
        applyFilter(fragment, "Harvest")
        waitUntil("filtered") { shown() == listOf("harvest") }
        assertEquals(setOf(ActivityType.HARVEST), fragment.selectedTypes)
        assertEquals("Harvest", fragment.binding!!.actionButton.text.toString())

        // The only remaining row's edit button opens a form dialog whose notesInput is prefilled
        // with the description.
        logRows(list).single().editButton.performClick(); idle()
        val form = ShadowDialog.getLatestDialog()
        assertTrue(form.isShowing)
        val notes = form.findViewById<TextView>(R.id.notesInput)!!
        assertEquals("harvest", notes.text.toString())
        notes.text = "harvest edited"
        form.findViewById<View>(R.id.saveButton)!!.performClick()
        waitUntil("activity edited") { activities().any { it.description == "harvest edited" } }
        // The quantity of 2 from addActivities survives the edit and the count stays at 3, so
        // saving updates the row in place.
        assertEquals(2f, activities().single { it.description == "harvest edited" }.quantity)
        assertEquals(3, activities().size)
        waitUntil("row edited") { shown() == listOf("harvest edited") }
    }

    /** The activities the plant history on screen lists, once loaded. */
    private fun historyShown(): List<String> {
        // By this point the plant's history fragment must have replaced the plant list in the
        // container.
        val history = activity.supportFragmentManager.findFragmentById(activity.binding.fragmentContainer.id) as ActivityListFragment
        val list = history.requireView().findViewById<RecyclerView>(R.id.activitiesRecyclerView)!!
        // Waits until the list is visible and has at least one laid-out row, then checks that
        // every adapter item is laid out, so the returned list is complete.
        waitUntil("history rows") { list.visibility == View.VISIBLE && rows<Any>(list).isNotEmpty() }
        assertEquals(list.adapter!!.itemCount, rows<Any>(list).size)
        // The descriptions come from the adapter's currentList, in display order, with each item
        // cast to GardenActivity.
        return (list.adapter as MultiTypeAdapter).currentList.map { (it as GardenActivity).description }
    }

    // A seed's card and a perennial's card open their history with exactly their linked activities
    @Test
    fun plantCardsOpenTheirHistory() {
        // Four activities dated 10 to 7 days ago. The returned ids link activities 0 and 2 to seed
        // 1, activity 1 to seed 2 and activity 3 to perennial 1.
        val ids = addActivities(ActivityType.SOWING to "tomato sown", ActivityType.WATERING to "basil watered",
            ActivityType.PLANTING to "tomato planted", ActivityType.PRUNING to "rose pruned")
        runBlocking {
            db.seedDao().insert(Seed(id = 1, name = "Tomato", categoryKey = "VEGETABLE", periods = emptyList()))
            db.seedDao().insert(Seed(id = 2, name = "Basil", categoryKey = "HERB", periods = emptyList()))
            db.perennialDao().insert(Perennial(id = 1, name = "Rose", typeKey = "SHRUB"))
            val links = db.activityPlantAssociationDao()
            links.insertSeedAssociation(ActivitySeedAssociation(activityId = ids[0], seedId = 1))
            links.insertSeedAssociation(ActivitySeedAssociation(activityId = ids[1], seedId = 2))
            links.insertSeedAssociation(ActivitySeedAssociation(activityId = ids[2], seedId = 1))
            links.insertPerennialAssociation(ActivityPerennialAssociation(activityId = ids[3], perennialId = 1))
        }
        // The plants gallery menu entry opens SeedsFragment.
        val cards = openMenu<SeedsFragment>(R.id.menu_plants_gallery).binding!!.listView
        // Finds the Tomato card among the laid-out rows; the result is null until the list has
        // loaded.
        val tomato = { rows<SeedCardHolder>(cards).firstOrNull { it.binding.seedName.text == "Tomato" } }
        waitUntil("tomato card") { tomato() != null }
        // The card's waterButton opens that seed's history: only its two linked activities, newest
        // first. Basil's watering is left out, and the action bar title names the seed.
        tomato()!!.binding.waterButton.performClick(); idle()
        assertEquals(listOf("tomato planted", "tomato sown"), historyShown())
        assertEquals("Activities: Tomato", activity.supportActionBar!!.title)

        // Going through the same listener in the same activity switches to the perennial list.
        MainMenuClickListener(activity).onMenuItemClick(RoboMenuItem(R.id.plants_overview)); idle()
        val perennials = (activity.supportFragmentManager.findFragmentById(activity.binding.fragmentContainer.id) as PerennialListFragment).binding!!.listView
        waitUntil("rose card") { rows<MaterialCardHolder>(perennials).isNotEmpty() }
        // The only perennial card's waterButton opens Rose's history, which lists just its
        // pruning.
        rows<MaterialCardHolder>(perennials).single().binding.waterButton.performClick(); idle()
        assertEquals(listOf("rose pruned"), historyShown())
        assertEquals("Activities: Rose", activity.supportActionBar!!.title)
    }

    /**
     * Opens the type sheet from the action button, clicks each checkbox whose text is among
     * labels, and applies. A click toggles, so a box that is already checked would be unchecked;
     * boxes not named are left alone.
     */
    private fun applyFilter(fragment: ActivityLogFragment, vararg labels: String) {
        fragment.binding!!.actionButton.performClick(); idle()
        val sheet = ShadowDialog.getLatestDialog()
        val boxes = sheet.findViewById<ViewGroup>(R.id.checkboxContainer)!!
        for (box in (0 until boxes.childCount).map { boxes.getChildAt(it) as CheckBox }) if (box.text in labels) box.performClick()
        sheet.findViewById<View>(R.id.applyButton)!!.performClick(); idle()
    }

    // Planned (future) activities stay out of the log; several types show their count;
    // reopening the sheet keeps the choice, and "All" clears the type boxes and the filter
    @Test
    fun activityLogFilterRules() {
        // Three past activities plus a SOWING dated one day ahead, which the log must leave out.
        addActivities(ActivityType.WATERING to "watered", ActivityType.PRUNING to "pruned", ActivityType.HARVEST to "picked")
        runBlocking { db.gardenActivityDao().insertActivity(GardenActivity(typeKey = "SOWING", date = System.currentTimeMillis() + 86_400_000L, description = "planned")) }
        val fragment = openMenu<ActivityLogFragment>(R.id.menu_history)
        val shown = { logRows(fragment.binding!!.listView).map { it.statusView.text.toString() } }
        waitUntil("past rows") { shown().size == 3 }
        // Newest first: picked (8 days ago), pruned, watered (10 days ago).
        assertEquals(listOf("picked", "pruned", "watered"), shown())

        // With two types chosen, the list keeps picked and watered, and the button shows the count
        // instead of a type name.
        applyFilter(fragment, "Watering", "Harvest")
        waitUntil("two types") { shown() == listOf("picked", "watered") }
        assertEquals("2 types", fragment.binding!!.actionButton.text.toString())

        // Reopening the sheet shows the earlier choice still checked, in container order, with All
        // unchecked.
        fragment.binding!!.actionButton.performClick(); idle()
        val sheet = ShadowDialog.getLatestDialog()
        val boxes = sheet.findViewById<ViewGroup>(R.id.checkboxContainer)!!.let { g -> (0 until g.childCount).map { g.getChildAt(it) as CheckBox } }
        assertEquals(listOf("Watering", "Harvest"), boxes.filter { it.isChecked }.map { it.text.toString() })
        assertTrue(!sheet.findViewById<CheckBox>(R.id.checkboxAll)!!.isChecked)
        // Checking All unchecks every type box. Applying then empties selectedTypes and gives the
        // button back its default label.
        sheet.findViewById<CheckBox>(R.id.checkboxAll)!!.performClick()
        assertTrue(boxes.none { it.isChecked })
        sheet.findViewById<View>(R.id.applyButton)!!.performClick(); idle()
        waitUntil("all again") { shown().size == 3 }
        assertTrue(fragment.selectedTypes.isEmpty())
        assertEquals("Filter by type", fragment.binding!!.actionButton.text.toString())
    }
}
