/*
 * Drives the garden plan screen inside a Robolectric-built MainActivity, with native graphics, as
 * a user would: it clicks buttons, fills dialogs and dispatches synthetic touch events, then
 * checks both the view's state and the rows read back through the DAOs. Each test gets a freshly
 * opened database in start(), and close() tears it down after the activity is destroyed. The
 * helpers build on one another: looper idling and polling (idle, waitFor), then dialog shortcuts
 * and database readers, then whole flows (createPlan, addPlot, myGarden, placePlants) that the
 * tests chain together. Plan points are in centimetres and become screen pixels through view.scale
 * and view.offsetX/offsetY.
 */
package com.zenvarel.hortuslogbook

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.garden.ui.GardenPlanFragment
import app.garden.ui.GardenPlanMode
import app.garden.ui.LogbookAdapter
import app.garden.ui.SettingsRepository
import com.google.android.material.bottomsheet.BottomSheetDialog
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The garden plan screen, driven from MainActivity as a user would. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GardenPlanTest {
    /**
     * Kept so close() can run the activity down through pause, stop and destroy.
     */
    private lateinit var controller: org.robolectric.android.controller.ActivityController<MainActivity>
    private lateinit var fragment: GardenPlanFragment
    /**
     * A getter, not a stored value, so each read calls getDatabase again; start() and close() both
     * clear GardenDatabase.instance around every test.
     */
    private val db get() = GardenDatabase.getDatabase(RuntimeEnvironment.getApplication())
    /**
     * Both getters read through fragment, so they fail with an uninitialized lateinit error if
     * used before start() assigns it.
     */
    private val vm get() = fragment.viewModel
    private val view get() = fragment.binding.gardenPlanView

    @Before
    fun start() {
        GardenDatabase.instance = null
        // this test's database, opened before anything else reaches for one
        db.openHelper.writableDatabase
        // setup() takes the activity through create, start and resume, so the fragment exists
        // right after this call.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // single() fails the test if the activity holds no GardenPlanFragment or more than one.
        fragment = activity.supportFragmentManager.fragments.filterIsInstance<GardenPlanFragment>().single()
        // The plan arrives after the first frames, so every test waits for it before touching the
        // view.
        waitFor { view.gardenPlan != null }
    }

    @After
    fun close() {
        // The activity is destroyed and its queued main-thread work is drained before the database
        // is closed, so no pending task reaches a closed database.
        controller.pause().stop().destroy()
        idle()
        GardenDatabase.instance?.close()
        GardenDatabase.instance = null
    }

    /**
     * Runs every main-looper task that is due at the current clock time, without advancing the
     * clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls until cond holds. Each round advances the main looper's clock by 10 ms and runs due
     * tasks, then sleeps 10 ms of real time so background work can progress. It throws after 5 s
     * of wall-clock time.
     */
    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (cond()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    /**
     * The cast fails if the latest dialog is a bottom sheet, so callers use this only right after
     * an AlertDialog has opened.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    private fun <T : View> AlertDialog.v(id: Int): T = findViewById<T>(id)!!
    private fun AlertDialog.type(id: Int, text: String) = v<EditText>(id).setText(text)
    /**
     * Idles after the click so the dialog's handlers, and any dialog they open, have run before
     * the next helper looks.
     */
    private fun AlertDialog.ok() { getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle() }
    /**
     * Clicks row i of the dialog's list with a null view and id 0, which is how list and choice
     * dialogs are answered here.
     */
    private fun AlertDialog.pick(i: Int) { listView.performItemClick(null, i, 0); idle() }
    private fun click(v: View) { v.performClick(); idle() }
    private fun View.at(id: Int): View = findViewById<View>(id)!!
    private fun AlertDialog.message() = v<TextView>(android.R.id.message).text.toString()

    /**
     * first() blocks for the flow's current emission, giving a snapshot of stored rows independent
     * of what the view shows.
     */
    private fun plans() = runBlocking { db.gardenPlanDao().observeAll().first() }
    /**
     * The default is the selected plan; the !! fails the test if none is selected.
     */
    private fun plots(planId: Int = vm.selectedPlanId.value!!) = runBlocking { db.gardenPlotDao().observeByGardenPlanId(planId).first() }
    private fun placements() = runBlocking { db.plantPlacementDao().getAll().first() }
    /**
     * A placement listed under several keys counts once, because the flattened lists are
     * deduplicated by id.
     */
    private fun shown() = view.placements.values.flatten().distinctBy { it.id }

    // The plan list's row of the named plan (list button, then the row)
    private fun planRow(name: String): View {
        click(fragment.binding.btnPlanList)
        val list = dialog().v<RecyclerView>(R.id.recyclerViewPlots)
        // The view model and the adapter update separately, so this waits until the plan is known
        // and the adapter holds every plan.
        waitFor { vm.plans.value.any { it.name == name } && list.adapter!!.itemCount == vm.plans.value.size }
        // RecyclerView attaches only the rows it lays out, so the wanted row is scrolled into view
        // before children is searched.
        list.scrollToPosition(vm.plans.value.indexOfFirst { it.name == name })
        waitFor { list.children.any { (it.at(R.id.plantName) as TextView).text == name } }
        return list.children.first { (it.at(R.id.plantName) as TextView).text == name }
    }

    private fun createPlan(name: String): GardenPlan {
        click(fragment.binding.btnPlanList)
        click(dialog().v(R.id.btnAddPlot))
        // A 400 by 300 plan; createEditCopyDeletePlanAndSetDefault checks the 300.
        dialog().apply { type(R.id.etPlotName, name); type(R.id.etPlotWidth, "400"); type(R.id.etPlotHeight, "300") }.ok()
        // A newly created plan becomes the one shown.
        waitFor { view.gardenPlan?.name == name }
        return plans().single { it.name == name }
    }

    private fun addPlot(name: String, w: Int, h: Int, color: Int? = null): GardenPlot {
        click(fragment.binding.btnAddPlot)
        val form = dialog().apply { type(R.id.etPlotName, name); type(R.id.etPlotWidth, "$w"); type(R.id.etPlotHeight, "$h") }
        // color is a position in the colour picker's list: with 2, myGarden's Sud plot reads back
        // as 0xFF4CAF50.
        if (color != null) { click(form.v(R.id.btnOpenColorPicker)); dialog().pick(color) }
        form.ok()
        waitFor { view.plots.any { it.name == name } }
        return plots().single { it.name == name }
    }

    // A plan of mine, made the default one, with two plots
    private fun myGarden(): Pair<GardenPlot, GardenPlot> {
        createPlan("Potager")
        click(planRow("Potager").at(R.id.btnEdit))
        dialog().apply { v<CompoundButton>(R.id.switch_default_plan).isChecked = true }.ok()
        // single() also fails if more than one plan is marked default.
        waitFor { plans().single { it.isDefault }.name == "Potager" }
        // Nord (200 by 100) is added before Sud (100 by 100, colour position 2), so plot-dependent
        // tests can rely on Nord being first.
        return addPlot("Nord", 200, 100) to addPlot("Sud", 100, 100, color = 2)
    }

    // Places the named perennials through the placement sheet
    private fun placePlants(vararg names: String): List<PlantPlacement> {
        // The perennials are written straight to the database before the sheet opens, so its
        // choice list can offer them.
        runBlocking { names.forEach { db.perennialDao().insert(Perennial(name = it, typeKey = "FRUIT")) } }
        click(fragment.binding.btnPlacePlant)
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        click(sheet.findViewById<View>(R.id.note_editor_dialog_00b5)!!)
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        val choice = dialog()
        // Picks by position, not by name: the first names.size rows of the choice list are
        // clicked.
        names.indices.forEach { choice.pick(it) }
        choice.ok()
        // placePerennialsOnThePlan checks this 30 cm width on every placement.
        sheet.findViewById<EditText>(R.id.placementWidthInput)!!.setText("30")
        click(sheet.findViewById<View>(R.id.placementConfirmButton)!!)
        // At least, not exactly, since placements from earlier calls may already be on the plan.
        waitFor { shown().size >= names.size }
        // Returns every perennial placement in the database ordered by id, earlier ones included,
        // which is why placePerennialsOnThePlan subtracts the first batch.
        return placements().filter { it.perennialId != null }.sortedBy { it.id }
    }

    // Touches at screen pixels; tap() at a point of the plan (in cm)
    private fun touch(action: Int, n: Int, down: Long, vararg xy: Float) {
        // Pointer ids run 0..n-1 and xy holds flat x,y pairs, so it must carry 2n values or
        // indexing fails.
        val props = Array(n) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        val coords = Array(n) { MotionEvent.PointerCoords().apply { x = xy[2 * it]; y = xy[2 * it + 1] } }
        // down is shared by every event of one gesture, while the event time is the current
        // uptime.
        val e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, n, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
        // The event is recycled once dispatch has returned.
        view.dispatchTouchEvent(e); e.recycle()
    }

    private fun tap(x: Float, y: Float, settle: Duration = Duration.ofSeconds(1)) {
        val t = SystemClock.uptimeMillis()
        // Plan centimetres to screen pixels: with scale 2 and offsetX 10, x = 150 lands at 310.
        val sx = x * view.scale + view.offsetX
        val sy = y * view.scale + view.offsetY
        // Down and up at the same point and instant make a tap with no movement.
        touch(MotionEvent.ACTION_DOWN, 1, t, sx, sy); touch(MotionEvent.ACTION_UP, 1, t, sx, sy)
        // Advancing the clock by settle lets any delayed tap handling run before the caller checks
        // the result.
        shadowOf(Looper.getMainLooper()).idleFor(settle)
    }

    private fun doubleTap(x: Float, y: Float) {
        // The first tap settles only 100 ms, so the second follows it closely; only the second
        // gets the full second.
        tap(x, y, Duration.ofMillis(100))
        tap(x, y)
    }

    // Long press at a plan point, then drag by (dx, dy) screen pixels and release
    private fun drag(x: Float, y: Float, dx: Float, dy: Float) {
        val t = SystemClock.uptimeMillis()
        val sx = x * view.scale + view.offsetX
        val sy = y * view.scale + view.offsetY
        touch(MotionEvent.ACTION_DOWN, 1, t, sx, sy)
        // The finger is held for a second before moving, which outlasts the platform's long-press
        // timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // A single move covers the whole distance. dx and dy are screen pixels, so the stored
        // shift in centimetres is dx / scale.
        touch(MotionEvent.ACTION_MOVE, 1, t, sx + dx, sy + dy)
        touch(MotionEvent.ACTION_UP, 1, t, sx + dx, sy + dy)
        idle()
    }

    /**
     * The button flips between modes, so it is clicked only when not already in EDIT.
     */
    private fun editMode() { if (view.mode != GardenPlanMode.EDIT) click(fragment.binding.btnToggleMode) }

    @Test
    fun defaultPlanModesZoomPanAndLivePlacements() {
        // On a fresh database, one plan exists at launch, marked default and shown, in VIEW mode.
        val plan = plans().single()
        assertTrue(plan.isDefault)
        assertEquals(plan.id, view.gardenPlan!!.id)
        assertEquals(GardenPlanMode.VIEW, view.mode)
        click(fragment.binding.btnToggleMode)
        assertEquals(GardenPlanMode.EDIT, view.mode)
        click(fragment.binding.btnToggleMode)
        assertEquals(GardenPlanMode.VIEW, view.mode)
        // pan with one finger, then pinch open with two
        val x0 = view.offsetX
        val t = SystemClock.uptimeMillis()
        // Down at x 100, then moves to 120, 140 and 160 at y 200: a 60 px pan, checked to within 1
        // px.
        listOf(100f, 120f, 140f, 160f).forEach { touch(if (it == 100f) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, 1, t, it, 200f) }
        touch(MotionEvent.ACTION_UP, 1, t, 160f, 200f)
        assertEquals(x0 + 60f, view.offsetX, 1f)
        val scale = view.scale
        val t2 = SystemClock.uptimeMillis()
        touch(MotionEvent.ACTION_DOWN, 1, t2, 100f, 200f)
        // The pointer index 1 is packed into the action's bits, adding a second finger at x 200.
        touch(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, t2, 100f, 200f, 200f, 200f)
        // The fingers spread from 100 px apart to 260 px apart (20 and 280), and the scale must
        // grow by more than 1.2 times.
        listOf(20f, 40f, 60f, 80f).forEach { touch(MotionEvent.ACTION_MOVE, 2, t2, 100f - it, 200f, 200f + it, 200f) }
        touch(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, t2, 20f, 200f, 280f, 200f)
        assertTrue("${view.scale} > $scale", view.scale > scale * 1.2f)
        // A placement stored elsewhere shows up on the plan
        val plot = addPlot("Beet", 100, 50)
        // Written straight to the database, bypassing the UI; the plan must still pick it up.
        runBlocking { db.plantPlacementDao().insert(PlantPlacement(gardenPlotId = plot.id, name = "Kale", xPosition = 10f, yPosition = 10f, widthCm = 20, heightCm = 20)) }
        waitFor { shown().any { it.name == "Kale" } }
    }

    @Test
    fun createEditCopyDeletePlanAndSetDefault() {
        val plan = createPlan("Potager")
        assertEquals(plan.id, vm.selectedPlanId.value)
        assertEquals(300, view.gardenPlan!!.heightCm)
        addPlot("Nord", 200, 100)
        // edit: new name, made the default
        click(planRow("Potager").at(R.id.btnEdit))
        dialog().apply { type(R.id.edit_plan_name, "Verger"); v<CompoundButton>(R.id.switch_default_plan).isChecked = true }.ok()
        waitFor { plans().any { it.name == "Verger" && it.isDefault } }
        assertEquals(1, plans().count { it.isDefault })
        // copy: same plots, selected
        click(planRow("Verger").at(R.id.btnDuplicate))
        dialog().apply { type(R.id.edit_plan_name, "Verger 2") }.ok()
        waitFor { view.gardenPlan?.name == "Verger 2" }
        val copy = plans().single { it.name == "Verger 2" }
        // The copy carries the plots' names and widths.
        assertEquals(listOf("Nord"), plots(copy.id).map { it.name })
        assertEquals(plots(plan.id).map { it.widthCm }, plots(copy.id).map { it.widthCm })
        // delete the copy after confirming; the default plan is selected again
        click(planRow("Verger 2").at(R.id.btnDelete))
        dialog().ok()
        waitFor { plans().none { it.name == "Verger 2" } }
        waitFor { view.gardenPlan?.name == "Verger" }
        // choose the other plan with its row's more button
        val first = plans().first { it.name != "Verger" }
        click(planRow(first.name).at(R.id.btnMore))
        waitFor { view.gardenPlan?.id == first.id }
        // and back with the plan spinner
        val spinner = fragment.binding.planSpinner
        // The spinner's items are GardenPlan rows; this selects Verger's position.
        spinner.setSelection((0 until spinner.count).first { (spinner.getItemAtPosition(it) as GardenPlan).name == "Verger" })
        waitFor { view.gardenPlan?.name == "Verger" }
    }

    @Test
    fun deletingTheLastPlanIsRefused() {
        val plan = plans().single()
        click(planRow(plan.name).at(R.id.btnDelete))
        // The refusal is a message dialog; confirming it must leave the only plan untouched.
        assertEquals(fragment.getString(R.string.describe_delete_last_plan), dialog().message())
        dialog().ok()
        assertEquals(listOf(plan), plans())
    }

    @Test
    fun addEditMoveDeletePlots() {
        val (nord, sud) = myGarden()
        assertEquals(listOf("Nord", "Sud"), view.plots.map { it.name })
        assertEquals(0xFF4CAF50.toInt(), sud.color)
        editMode()
        // (150, 50) lies on Nord. The double tap opens a dialog that is confirmed, then the plot
        // form, where the name and width change.
        doubleTap(150f, 50f)
        dialog().ok()
        dialog().apply { type(R.id.etPlotName, "Nord-Est"); type(R.id.etPlotWidth, "250") }.ok()
        waitFor { view.plots.any { it.name == "Nord-Est" } }
        // Same id, with the width changed from 200 to 250.
        assertEquals(250, plots().single { it.id == nord.id }.widthCm)
        drag(150f, 50f, 100f, 50f)
        waitFor { plots().single { it.id == nord.id }.xPosition > 0f }
        val moved = plots().single { it.id == nord.id }
        // A 100 by 50 px drag moves the plot by 100/scale by 50/scale cm, to within 0.5 cm.
        assertEquals(100f / view.scale, moved.xPosition, 0.5f)
        assertEquals(50f / view.scale, moved.yPosition, 0.5f)
        // The database updates first; this waits for the view to catch up.
        waitFor { view.plots.single { it.id == nord.id }.xPosition == moved.xPosition }
        // the plan's own add button, shown for the selected plot, opens the placement sheet
        tapCentre(fragment.binding.fabAddPlant)
        (ShadowDialog.getLatestDialog() as BottomSheetDialog).dismiss(); idle()
        // the plot picked up is the selected one; the edit button offers its deletion
        click(fragment.binding.btnEditPlot)
        // The neutral button leads to a confirmation; confirming deletes the plot.
        dialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick(); idle()
        dialog().ok()
        waitFor { view.plots.map { it.name } == listOf("Sud") }
        assertEquals(listOf("Sud"), plots().map { it.name })
    }

    @Test
    fun addPathNeedsAPlot() {
        val (nord, _) = myGarden()
        click(fragment.binding.btnAddPath)
        // Length 300 becomes heightCm, width 40 becomes widthCm and rotation 15 becomes
        // rotationDegrees, as the next assertion checks.
        dialog().apply { type(R.id.etPathLength, "300"); type(R.id.etPathWidth, "40"); type(R.id.etPathRotation, "15") }.ok()
        waitFor { shown().any { it.shapeType == "PATH" } }
        val path = placements().single()
        assertEquals(listOf(nord.id, 40, 300, 15f), listOf(path.gardenPlotId, path.widthCm, path.heightCm, path.rotationDegrees))
        // a tap on the tilted path's top end, beside where it would lie unrotated, picks the path
        tap(56f, 15f)
        assertEquals(path.id, vm.selectedPlacementId.value)
        // a plan without plots gets no path
        createPlan("Vide")
        click(fragment.binding.btnAddPath)
        assertEquals(fragment.getString(R.string.no_plots), ShadowToast.getTextOfLatestToast())
        assertEquals(1, placements().size)
    }

    @Test
    fun placePerennialsOnThePlan() {
        val (nord, _) = myGarden()
        val placed = placePlants("Rhubarb", "Asparagus").sortedBy { it.id }
        // Ordered by id, Asparagus comes first although it is named second; the x positions 0 and
        // 20 put them side by side.
        assertEquals(listOf("Asparagus", "Rhubarb"), placed.map { it.name })
        assertTrue(placed.all { it.gardenPlotId == nord.id && it.widthCm == 30 })
        assertEquals(listOf(0f, 20f), placed.map { it.xPosition })
        assertEquals(placed.map { it.id }.toSet(), shown().map { it.id }.toSet())
        // with a plan shown that is not the default one, they go on its first plot
        createPlan("Balcon")
        val pots = addPlot("Pots", 100, 50)
        // Removing the first batch leaves only the new placement.
        val onBalcon = placePlants("Lavender") - placed.toSet()
        assertEquals(listOf(pots.id), onBalcon.map { it.gardenPlotId })
        // Only the shown plan's placements appear on the view.
        assertEquals(onBalcon.map { it.id }, shown().map { it.id })
    }

    @Test
    fun placementSheetRefusesAnEmptyChoice() {
        myGarden()
        click(fragment.binding.btnPlacePlant)
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        // An empty width is refused with a message, the sheet stays open and nothing is stored.
        sheet.findViewById<EditText>(R.id.placementWidthInput)!!.setText("")
        click(sheet.findViewById<View>(R.id.placementConfirmButton)!!)
        assertEquals(fragment.getString(R.string.form_click_listener_01e6), dialog().message())
        assertTrue(sheet.isShowing)
        assertTrue(placements().isEmpty())
    }

    @Test
    fun resizeMoveCompleteAndRemovePlacements() {
        myGarden()
        // placePlants orders by id and Asparagus gets the lower id, so it destructures first.
        val (asparagus, rhubarb) = placePlants("Rhubarb", "Asparagus")
        editMode()
        // The view's callback is called directly instead of via a double tap.
        view.onPlacementDoubleClick!!(rhubarb)
        dialog().apply { type(R.id.etPlacementWidth, "60"); type(R.id.etPlacementHeight, "40"); type(R.id.etPlacementRotation, "30") }.ok()
        waitFor { shown().any { it.widthCm == 60 } }
        assertEquals(listOf(60, 40, 30f), placements().first { it.id == rhubarb.id }.let { listOf(it.widthCm, it.heightCm, it.rotationDegrees) })
        // From 10 cm inside Asparagus's left edge, dragged 80 px down.
        drag(asparagus.xPosition + 10f, 10f, 0f, 80f)
        waitFor { placements().first { it.id == asparagus.id }.yPosition > 0f }
        assertEquals(80f / view.scale, placements().first { it.id == asparagus.id }.yPosition, 0.5f)
        waitFor { shown().first { it.id == asparagus.id }.yPosition > 0f }
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("/tmp/garden-plan.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // in view mode a tap opens the placement's options: planted, completed, ..., remove
        click(fragment.binding.btnToggleMode)
        // In view mode the options list is answered by position: 0 renews plantingDate, 1 marks
        // completed, 4 removes after a confirmation.
        view.onPlacementClick!!(rhubarb)
        dialog().pick(0)
        waitFor { placements().first { it.id == rhubarb.id }.plantingDate!! > rhubarb.plantingDate!! }
        view.onPlacementClick!!(rhubarb)
        dialog().pick(1)
        waitFor { placements().first { it.id == rhubarb.id }.completed }
        view.onPlacementClick!!(asparagus)
        dialog().pick(4)
        dialog().ok()
        waitFor { shown().map { it.id } == listOf(rhubarb.id) }
        assertEquals(listOf(rhubarb.id), placements().map { it.id })
    }

    @Test
    fun plotDetailsListOpenActivitiesAndMarkOneDone() {
        val (nord, sud) = myGarden()
        val dao = db.gardenActivityDao()
        val now = System.currentTimeMillis()
        val tomato = runBlocking {
            dao.insertActivity(GardenActivity(typeKey = "SOWING", date = now, description = "Carrot", gardenPlotId = nord.id.toLong()))
            dao.insertActivity(GardenActivity(typeKey = "HARVEST", date = now, description = "Beans", gardenPlotId = nord.id.toLong()))
            dao.insertActivity(GardenActivity(typeKey = "PLANTING", date = now, description = "Leek", gardenPlotId = sud.id.toLong()))
            // runBlocking yields the last insert's result, used as Tomato's id. Its date is one
            // later, so it lists first. Beans and Leek (on Sud) are expected to be left out,
            // leaving two rows.
            dao.insertActivity(GardenActivity(typeKey = "PLANTING", date = now + 1, description = "Tomato", plantsCount = 3, gardenPlotId = nord.id.toLong()))
        }
        // A single tap in VIEW mode on Nord opens its details dialog.
        tap(150f, 50f)
        waitFor { fragment.plotDialog != null }
        val list = fragment.plotDialog!!.findViewById<RecyclerView>(R.id.plotActivitiesRecycler)!!
        waitFor { list.childCount == 2 }
        assertEquals(listOf("Tomato", "Carrot"), list.children.map { (it.at(R.id.tvTitle) as TextView).text.toString() }.toList())
        // The trash button on the first row, Tomato, plus confirmation marks it completed; the row
        // is not deleted.
        click(list.getChildAt(0).at(R.id.btnTrash))
        dialog().ok()
        waitFor { runBlocking { dao.getActivityById(tomato)!!.isCompleted } }
    }

    @Test
    fun summaryCountsAnnualsAndPerennials() {
        val (nord, sud) = myGarden()
        runBlocking {
            val dao = db.gardenActivityDao()
            // Four plants listed after a blank line as "Cherry, Roma" are expected to split 2 and
            // 2. With Carrot's 5, the annual list is expected sorted by name.
            dao.insertActivity(GardenActivity(typeKey = "PLANTING", date = 1L, description = "Row\n\nCherry, Roma", plantsCount = 4, gardenPlotId = nord.id.toLong()))
            dao.insertActivity(GardenActivity(typeKey = "SOWING", date = 2L, description = "Carrot", plantsCount = 5, gardenPlotId = sud.id.toLong()))
        }
        placePlants("Rhubarb", "Asparagus")
        click(fragment.binding.btnSummary)
        val panel = fragment.statsPanel!!
        // Returns an empty list while the tab's view or adapter is not ready, so waitFor can poll
        // it.
        fun items(f: androidx.fragment.app.Fragment) =
            ((f.view?.findViewById<RecyclerView>(R.id.legendRecyclerView)?.adapter as? LogbookAdapter)?.items ?: emptyList()).map { it.name to it.count }
        waitFor { items(panel.annualFragment).isNotEmpty() }
        assertEquals(listOf("Carrot" to 5, "Cherry" to 2, "Roma" to 2), items(panel.annualFragment))
        // Tab 1 shows the perennials.
        fragment.secondaryDialog!!.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout)!!.getTabAt(1)!!.select()
        waitFor { items(panel.perennialFragment).isNotEmpty() }
        assertEquals(listOf("Asparagus" to 1, "Rhubarb" to 1), items(panel.perennialFragment))
    }

    @Test
    fun preferencesHideTheHelp() {
        val settings = SettingsRepository.getInstance(RuntimeEnvironment.getApplication())
        // Help is shown until the preference is changed.
        assertTrue(runBlocking { settings.showGardenPlanHelpFlow.first() } as Boolean)
        click(fragment.binding.btnPreferences)
        // Ticking hide-help and confirming must turn the stored flag off.
        dialog().apply { v<CheckBox>(R.id.checkboxHideHelp).isChecked = true }.ok()
        waitFor { !(runBlocking { settings.showGardenPlanHelpFlow.first() } as Boolean) }
    }
}
