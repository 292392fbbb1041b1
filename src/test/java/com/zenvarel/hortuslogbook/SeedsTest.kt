/*
 * Robolectric tests for MainActivity's seed and perennial screens. They cover listing and
 * filtering cards, adding and editing in bottom-sheet editors, deleting after confirmation along
 * with the photo file, PDF export, and attaching photos from the gallery or the camera. Each test
 * inserts rows through the DAOs, opens a screen with open, acts on views, and polls with waitFor
 * until the database or the laid-out list reaches the expected state. The database singleton and
 * FileProvider's static cache are reset before each test, and the activity and database are torn
 * down after it.
 */
package com.zenvarel.hortuslogbook

import android.Manifest
import android.app.Activity
import android.app.AlertDialog as PlatformAlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.garden.ui.PerennialListFragment
import app.garden.ui.SeedsFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.parser.PdfTextExtractor
import java.io.File
import java.time.LocalDate

/** Seeds and perennials and their photos, run from MainActivity's bottom navigation and main menu. */
@RunWith(RobolectricTestRunner::class)
class SeedsTest {
    /**
     * A getter, so it returns the current test's Application on every use.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val db get() = GardenDatabase.getDatabase(app)
    /**
     * Assigned by open; close only destroys it when a test got that far.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()

    /** A fresh database for this test's app; FileProvider keeps its roots of an earlier test's app in a static cache. */
    @Before fun reset() {
        GardenDatabase.instance = null
        // Builds the database for this test's Application straight after the singleton is cleared.
        GardenDatabase.getDatabase(app)
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }
    @After fun close() {
        // isInitialized covers tests that fail before open runs.
        if (::controller.isInitialized) controller.destroy()
        GardenDatabase.instance?.close(); GardenDatabase.instance = null
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Never fails by itself. Each round it idles, samples what, and returns the value as soon as
     * ok accepts it or 5000 ms have passed. On timeout the caller's own assertion reports the
     * wrong value.
     */
    private fun <T> waitFor(what: () -> T, ok: (T) -> Boolean): T {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            idle(); val v = what()
            // The deadline is checked after sampling, so the value returned at timeout is the
            // latest one read.
            if (ok(v) || System.currentTimeMillis() > end) return v
            Thread.sleep(20)
        }
    }
    private fun seeds() = runBlocking { db.seedDao().observeAll().first() }
    private fun perennials() = runBlocking { db.perennialDao().observeAll().first() }

    /** Starts the app and picks the bottom navigation item (1 seeds, 2 perennials), or the main menu entry [menuItem]. */
    private inline fun <reified F : Fragment> open(item: Int, menuItem: Int = 0): F {
        // setup takes the activity through create, start, resume and becoming visible.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val nav = activity.binding.bottomNavigation
        // Polls until the navigation menu contains item before selecting it.
        waitFor({ nav.menu.findItem(item) }) { it != null }
        // With menuItem 0, the bottom navigation selects item. Otherwise the menu button opens a
        // popup, and the entry is fired through that popup's click listener directly.
        if (menuItem == 0) nav.selectedItemId = item else {
            activity.binding.menuButton.performClick(); idle()
            val menu = ShadowPopupMenu.getLatestPopupMenu()
            shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(menuItem))
        }
        idle()
        // Dismisses any DialogFragment left over from opening, so no start-up dialog covers the
        // screen under test.
        activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { it.dismiss() }
        idle()
        return shown()
    }
    /**
     * Returns the fragment currently in the container. F is reified, so a wrong type throws
     * ClassCastException right here.
     */
    private inline fun <reified F : Fragment> shown() = activity.supportFragmentManager.findFragmentById(activity.binding.fragmentContainer.id) as F
    /**
     * The most recently shown BottomSheetDialog, normally the editor just opened; this throws if
     * none has been shown.
     */
    private fun sheet() = ShadowDialog.getShownDialogs().last { it is BottomSheetDialog } as BottomSheetDialog
    private fun BottomSheetDialog.text(id: Int, s: String) { findViewById<TextView>(id)!!.text = s }
    private fun BottomSheetDialog.click(id: Int) { findViewById<View>(id)!!.performClick(); idle() }
    /**
     * Answers the latest DatePickerDialog. updateDate takes a zero-based month, so
     * LocalDate.of(2025, 3, 1) is set as (2025, 2, 1).
     */
    private fun pickDate(d: LocalDate) {
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(d.year, d.monthValue - 1, d.dayOfMonth)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
    }
    /**
     * Lays the list out in a 1000 x 4000 box so its children bind, then reads each card's name.
     * Only attached children appear.
     */
    private fun cards(list: RecyclerView): List<String> {
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        return (0 until list.childCount).map { name(list.getChildAt(it)) }
    }
    /**
     * Seed cards show the name in seedName and perennial cards in materialName, so one helper
     * serves both lists.
     */
    private fun name(card: View) = (card.findViewById<TextView>(R.id.seedName) ?: card.findViewById(R.id.materialName)!!).text.toString()
    private fun RecyclerView.card(name: String): View { cards(this); return (0 until childCount).map { getChildAt(it) }.first { name(it) == name } }
    private fun alert() = ShadowDialog.getLatestDialog() as AlertDialog
    /**
     * Writes a small file into the app's external Pictures directory; the delete tests check that
     * it is removed.
     */
    private fun photo(name: String): File = File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name).apply { writeText("jpeg") }

    @Test
    fun seedCatalogueFilteredByCategory() {
        runBlocking {
            db.seedDao().insert(Seed(name = "Carrot", categoryKey = "VEGETABLE", periods = emptyList()))
            db.seedDao().insert(Seed(name = "Basil", categoryKey = "HERB", periods = emptyList()))
        }
        // Bottom navigation item 1 is the seed list.
        val f = open<SeedsFragment>(1)
        val list = f.binding!!.listView
        // Cards are listed Basil before Carrot, the reverse of insertion order.
        assertEquals(listOf("Basil", "Carrot"), waitFor({ cards(list) }) { it.size == 2 })
        // backButton opens the category popup. Item 2 is checked by its title to be the herbs
        // entry before it is fired.
        f.binding!!.backButton.performClick(); idle()
        val popup = waitFor({ ShadowPopupMenu.getLatestPopupMenu() }) { it != null }
        val herbs = popup.menu.getItem(2)
        assertEquals(app.getString(R.string.category_herbs), herbs.title)
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(herbs)
        assertEquals(listOf("Basil"), waitFor({ cards(list) }) { it.size == 1 })
        assertEquals(View.GONE, f.binding!!.emptyText.visibility)
    }

    @Test
    fun addThenEditSeed() {
        val f = open<SeedsFragment>(1)
        // In the seed editor, minAmountInput, searchInput and maxAmountInput take the name,
        // variety and notes, as the saved row shows, and sortField takes the category label.
        tapCentre(f.binding!!.addButton)
        sheet().apply {
            text(R.id.minAmountInput, "Tomato"); text(R.id.searchInput, "Roma"); text(R.id.maxAmountInput, "Sunny spot")
            findViewById<TextView>(R.id.sortField)!!.text = app.getString(R.string.category_vegetables)
            // btnAllTime opens two date pickers in turn, start then end, which make the first
            // period. btnThisYear does the same for a second period.
            click(R.id.btnAllTime)
        }
        pickDate(LocalDate.of(2025, 3, 1)); pickDate(LocalDate.of(2025, 4, 15))
        sheet().click(R.id.btnThisYear)
        pickDate(LocalDate.of(2025, 7, 1)); pickDate(LocalDate.of(2025, 9, 30))
        val dialog = sheet()
        // After the two periods, accountChips and statusChips each hold one chip.
        assertEquals(1, dialog.findViewById<ChipGroup>(R.id.accountChips)!!.childCount)
        assertEquals(1, dialog.findViewById<ChipGroup>(R.id.statusChips)!!.childCount)
        // includeSwitch turns on the flag stored as syncToCalendar; btnApply saves.
        dialog.click(R.id.includeSwitch)
        dialog.click(R.id.btnApply)
        val saved = waitFor({ seeds() }) { it.isNotEmpty() }.single()
        assertEquals("Roma", saved.variety); assertEquals("VEGETABLE", saved.categoryKey); assertEquals("Sunny spot", saved.notes)
        assertTrue(saved.syncToCalendar)
        // Checks the first period's start date and the second period's end date.
        assertEquals(listOf(LocalDate.of(2025, 3, 1), LocalDate.of(2025, 9, 30)), listOf(saved.periods[0].startDate, saved.periods[1].endDate))

        waitFor({ cards(f.binding!!.listView) }) { it.size == 1 }
        // The card's edit button reopens the sheet prefilled with the variety, the period chip and
        // the category label.
        f.binding!!.listView.card("Tomato").findViewById<View>(R.id.editButton)!!.performClick(); idle()
        val edit = sheet()
        assertEquals("Roma", edit.findViewById<TextView>(R.id.searchInput)!!.text.toString())
        assertEquals(1, edit.findViewById<ChipGroup>(R.id.statusChips)!!.childCount)
        assertEquals(app.getString(R.string.category_vegetables), edit.findViewById<TextView>(R.id.sortField)!!.text.toString())
        edit.text(R.id.searchInput, "San Marzano")
        edit.click(R.id.btnApply)
        val edited = waitFor({ seeds() }) { it.single().variety == "San Marzano" }.single()
        // The edited row equals the saved one with only the variety changed, so the id, periods,
        // sync flag and photo path all survive the edit.
        assertEquals(saved.copy(variety = "San Marzano"), edited)
    }

    /** A list longer than the screen, scrolled to its end: a touch at the last card's Delete reaches Delete, not a floating add button. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun deleteSeedAfterConfirm() {
        val pic = photo("seed.jpg")
        // The %02d format names the seeds Pea 01 to Pea 12, so name order matches number order.
        // Only Pea 12 gets the photo.
        runBlocking { for (i in 1..12) db.seedDao().insert(Seed(name = "Pea %02d".format(i), categoryKey = "VEGETABLE", periods = emptyList(), photoPath = pic.path.takeIf { i == 12 })) }
        val list = open<SeedsFragment>(1).binding!!.listView
        waitFor({ list.adapter?.itemCount }) { it == 12 }
        // scrollToPosition followed by a large scrollBy brings the list to its end, putting Pea
        // 12's card at the bottom of the 891dp-high screen.
        list.scrollToPosition(11); idle(); list.scrollBy(0, 10000); idle()
        val last = waitFor({ list.children.firstOrNull { name(it) == "Pea 12" } }) { it != null }!!
        tapCentre(last.findViewById<View>(R.id.deleteButton)!!)
        val shown = ShadowDialog.getLatestDialog()
        // The dialog opened by the touch must be the confirmation AlertDialog, showing the
        // advisory_endorsement_pending_body string.
        assertTrue("a touch at Delete opened ${shown?.javaClass?.simpleName}", shown is AlertDialog && shown.isShowing)
        assertEquals(app.getString(R.string.advisory_endorsement_pending_body), alert().findViewById<TextView>(android.R.id.message)!!.text.toString())
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming removes Pea 12 from the table and deletes its photo file.
        assertFalse(waitFor({ seeds() }) { it.size == 11 }.any { it.name == "Pea 12" })
        assertFalse(pic.exists())
    }

    @Test
    fun seedListPdf() {
        runBlocking { db.seedDao().insert(Seed(name = "Leek", categoryKey = "VEGETABLE", periods = emptyList())) }
        // Passing a menu entry routes open through the main menu popup; filterButton starts the
        // export.
        val f = open<SeedsFragment>(1, R.id.menu_plants_gallery)
        f.binding!!.filterButton.performClick()
        val intent = viewIntent()
        assertPdf(intent, "Leek")
    }

    /**
     * Takes started intents one by one until one has ACTION_VIEW. At timeout waitFor returns the
     * last intent, which may be null or not a VIEW intent; only a null leads to the error, which
     * adds the latest alert's message.
     */
    private fun viewIntent(): Intent = waitFor({ shadowOf(activity).nextStartedActivity }) { it?.action == Intent.ACTION_VIEW }
        ?: error("no VIEW intent: " + alert().findViewById<TextView>(android.R.id.message)?.text)

    /**
     * The export must send the PDF to a viewer through the app's provider authority, granting read
     * permission only, and show the print_success message. The file is looked up by the Uri's last
     * path segment under getExternalFilesDir(null), and the text of its first page must contain
     * name.
     */
    private fun assertPdf(intent: Intent, name: String) {
        assertEquals("application/pdf", intent.type)
        assertEquals("com.zenvarel.hortuslogbook.provider", intent.data!!.authority)
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.flags)
        assertEquals(app.getString(R.string.print_success), alert().findViewById<TextView>(android.R.id.message)!!.text.toString())
        val pdf = File(app.getExternalFilesDir(null), intent.data!!.lastPathSegment!!)
        assertTrue(PdfTextExtractor.getTextFromPage(PdfReader(pdf.path), 1).contains(name))
    }

    @Test
    fun perennialListFilteredByType() {
        runBlocking {
            db.perennialDao().insert(Perennial(name = "Apple", typeKey = "TREE"))
            db.perennialDao().insert(Perennial(name = "Currant", typeKey = "BUSH"))
        }
        // Bottom navigation item 2 is the perennial list; names are compared as a set, so order is
        // not checked.
        val f = open<PerennialListFragment>(2)
        val list = f.binding!!.listView
        assertEquals(setOf("Apple", "Currant"), waitFor({ cards(list) }) { it.size == 2 }.toSet())
        f.binding!!.backButton.performClick(); idle()
        val popup = waitFor({ ShadowPopupMenu.getLatestPopupMenu() }) { it != null }
        // The tree entry is found by its title rather than by its position.
        val tree = (0 until popup.menu.size()).map { popup.menu.getItem(it) }.first { it.title == app.getString(R.string.perennial_type_tree) }
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(tree)
        assertEquals(listOf("Apple"), waitFor({ cards(list) }) { it.size == 1 })
        // picking the checked type again clears the filter
        f.binding!!.backButton.performClick(); idle()
        val again = ShadowPopupMenu.getLatestPopupMenu()
        // The popup shows the active type as checked.
        assertTrue(again.menu.findItem(tree.itemId).isChecked)
        shadowOf(again).onMenuItemClickListener.onMenuItemClick(again.menu.findItem(tree.itemId))
        assertEquals(2, waitFor({ cards(list) }) { it.size == 2 }.size)
    }

    @Test
    fun addThenEditPerennial() {
        val f = open<PerennialListFragment>(2)
        tapCentre(f.binding!!.addButton)
        sheet().apply {
            // In the perennial editor, min_amount_input, search_input and max_amount_input take
            // the name, variety and notes; range_field takes the type label and sort_field the
            // multiplication method label.
            text(R.id.min_amount_input, "Raspberry"); text(R.id.search_input, "Malling"); text(R.id.max_amount_input, "Canes")
            findViewById<TextView>(R.id.range_field)!!.text = app.getString(R.string.perennial_type_bush)
            findViewById<TextView>(R.id.sort_field)!!.text = app.getString(R.string.plant_multiplication_cutting)
            // month_button opens a single date picker, whose date becomes the end of the one
            // period; clear_button then saves.
            click(R.id.month_button)
        }
        pickDate(LocalDate.of(2025, 7, 1))
        sheet().click(R.id.clear_button)
        val saved = waitFor({ perennials() }) { it.isNotEmpty() }.single()
        assertEquals(listOf("Malling", "BUSH", "CUTTING", "Canes"), listOf(saved.variety, saved.typeKey, saved.multiplicationMethod, saved.notes))
        assertEquals(LocalDate.of(2025, 7, 1), saved.periods.single().endDate)

        waitFor({ cards(f.binding!!.listView) }) { it.size == 1 }
        f.binding!!.listView.card("Raspberry").findViewById<View>(R.id.editButton)!!.performClick(); idle()
        val edit = sheet()
        assertEquals("Malling", edit.findViewById<TextView>(R.id.search_input)!!.text.toString())
        edit.text(R.id.min_amount_input, "Red raspberry")
        edit.click(R.id.clear_button)
        // Waits until the name changes, then expects the row to be unchanged apart from the name.
        assertEquals(saved.copy(name = "Red raspberry"), waitFor({ perennials() }) { it.single().name != "Raspberry" }.single())
    }

    @Test
    fun deletePerennialAfterConfirm() {
        val pic = photo("tree.jpg")
        runBlocking { db.perennialDao().insert(Perennial(name = "Pear", typeKey = "TREE", photoPath = pic.path)) }
        val f = open<PerennialListFragment>(2)
        waitFor({ cards(f.binding!!.listView) }) { it.size == 1 }
        f.binding!!.listView.card("Pear").findViewById<View>(R.id.deleteButton)!!.performClick(); idle()
        // Confirming removes both the row and the photo file.
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(waitFor({ perennials() }) { it.isEmpty() }.isEmpty())
        assertFalse(pic.exists())
    }

    @Test
    fun perennialListPdf() {
        runBlocking { db.perennialDao().insert(Perennial(name = "Sage", typeKey = "SHRUB")) }
        val f = open<PerennialListFragment>(2, R.id.plants_overview)
        f.binding!!.filterButton.performClick()
        assertPdf(viewIntent(), "Sage")
    }

    /** Opens the camera/gallery chooser, picks the gallery and answers it with [source]. */
    private fun pickFromGallery(dialog: BottomSheetDialog, photoButton: Int, source: File) {
        dialog.click(photoButton)
        val chooser = ShadowDialog.getLatestDialog() as PlatformAlertDialog
        // Item 1 of the chooser is the gallery. The request it starts is answered with RESULT_OK
        // and the file Uri of source.
        shadowOf(chooser).clickOnItem(1); idle()
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(source)))
    }

    /** Gives the editor's gallery pick a picture [width] pixels wide; returns the width of the preview shown. */
    private fun attach(dialog: BottomSheetDialog, photoButton: Int, width: Int): Int? {
        // Each width gets its own file name, so a second pick never reuses the first file.
        val source = File(app.cacheDir, "picked$width.jpg")
        // A JPEG width pixels wide and 30 high; its width later identifies which picture the
        // preview and the stored file hold.
        source.outputStream().use { Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        pickFromGallery(dialog, photoButton, source)
        // Both editors show the preview in the ImageView with id note_editor_dialog_02a2.
        val preview = dialog.findViewById<ImageView>(R.id.note_editor_dialog_02a2)!!
        // Waits for a BitmapDrawable of the expected width. At timeout it returns whatever width
        // is showing, or null, so the caller's assertEquals reports the mismatch.
        return (waitFor({ preview.drawable }) { (it as? BitmapDrawable)?.bitmap?.width == width } as? BitmapDrawable)?.bitmap?.width
    }
    /**
     * The stored file must sit directly in external Pictures, not at the cache path of the source,
     * and must decode to the expected width.
     */
    private fun assertStored(path: String?, width: Int) {
        val stored = File(path!!)
        assertEquals(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), stored.parentFile)
        assertEquals(width, BitmapFactory.decodeFile(path).width)
    }

    @Test
    fun photoFromGalleryAndCameraInSeedAndPerennialEditors() {
        val f = open<SeedsFragment>(1)
        f.binding!!.addButton.performClick(); idle()
        val dialog = sheet()
        dialog.text(R.id.minAmountInput, "Chard")
        dialog.findViewById<TextView>(R.id.sortField)!!.text = app.getString(R.string.category_vegetables)
        // note_editor_dialog_005a is the seed editor's photo button.
        assertEquals(45, attach(dialog, R.id.note_editor_dialog_005a, 45))
        dialog.click(R.id.btnApply)
        val first = waitFor({ seeds() }) { it.isNotEmpty() }.single().photoPath
        assertStored(first, 45)
        // a new picture on edit replaces the stored one and its file
        waitFor({ cards(f.binding!!.listView) }) { it.size == 1 }
        f.binding!!.listView.card("Chard").findViewById<View>(R.id.editButton)!!.performClick(); idle()
        assertEquals(46, attach(sheet(), R.id.note_editor_dialog_005a, 46))
        sheet().click(R.id.btnApply)
        // Waits for a new path, checks that it holds the 46-pixel picture, and checks that the
        // first file is gone.
        assertStored(waitFor({ seeds() }) { it.single().photoPath != first }.single().photoPath, 46)
        assertFalse(File(first!!).exists())

        // Setting selectedItemId to 2 switches to the perennials in the same activity.
        activity.binding.bottomNavigation.selectedItemId = 2; idle()
        val p = shown<PerennialListFragment>()
        p.binding!!.addButton.performClick(); idle()
        val editor = sheet()
        editor.text(R.id.min_amount_input, "Fig")
        editor.findViewById<TextView>(R.id.range_field)!!.text = app.getString(R.string.perennial_type_tree)
        // the camera: it writes the picture into the file the helper made and answers true
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // week_button is the perennial editor's photo button, and item 0 of its chooser is the
        // camera.
        editor.click(R.id.week_button)
        shadowOf(ShadowDialog.getLatestDialog() as PlatformAlertDialog).clickOnItem(0); idle()
        val capture = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        // The last segment of the capture's EXTRA_OUTPUT Uri is taken as a file name in external
        // Pictures. The test writes a 47-pixel JPEG there, then answers RESULT_OK with an empty
        // Intent.
        val target = File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), (capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java))!!.lastPathSegment!!)
        target.outputStream().use { Bitmap.createBitmap(47, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, Intent())
        val preview = editor.findViewById<ImageView>(R.id.note_editor_dialog_02a2)!!
        assertEquals(47, (waitFor({ preview.drawable }) { it is BitmapDrawable } as BitmapDrawable).bitmap.width)
        editor.click(R.id.clear_button)
        assertStored(waitFor({ perennials() }) { it.isNotEmpty() }.single().photoPath, 47)
    }

    @Test
    fun emptyNameIsRefused() {
        val f = open<SeedsFragment>(1)
        f.binding!!.addButton.performClick(); idle()
        val dialog = sheet()
        // Applying an empty seed sheet keeps it open and sets errors on minAmountLayout
        // (csv_error_amount) and sortLayout; nothing is saved.
        dialog.click(R.id.btnApply)
        assertTrue(dialog.isShowing)
        assertEquals(app.getString(R.string.csv_error_amount), dialog.findViewById<TextInputLayout>(R.id.minAmountLayout)!!.error)
        assertEquals(app.getString(R.string.seed_dialog_field_required), dialog.findViewById<TextInputLayout>(R.id.sortLayout)!!.error)
        assertTrue(seeds().isEmpty())

        activity.binding.bottomNavigation.selectedItemId = 2; idle()
        val p = shown<PerennialListFragment>()
        p.binding!!.addButton.performClick(); idle()
        val editor = sheet()
        editor.findViewById<TextView>(R.id.range_field)!!.text = app.getString(R.string.perennial_type_tree)
        // With only the type chosen, the perennial editor stays open. Only min_amount_layout shows
        // error_required, while range_layout has no error.
        editor.click(R.id.clear_button)
        assertTrue(editor.isShowing)
        assertEquals(app.getString(R.string.error_required), editor.findViewById<TextInputLayout>(R.id.min_amount_layout)!!.error)
        assertEquals(null, editor.findViewById<TextInputLayout>(R.id.range_layout)!!.error)
        assertTrue(perennials().isEmpty())
    }
}
