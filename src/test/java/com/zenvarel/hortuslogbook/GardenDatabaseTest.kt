/*
 * Exercises the real Room database under a bare Application. The file is deleted before each test,
 * so every open starts either empty or from an old file the test writes itself. writeOldFile
 * builds such a file with a plain SQLiteOpenHelper: it replays the first activities table,
 * MIGRATION_1_2 and as many later migrations as the target version needs. It then closes the file
 * so that GardenDatabase.getDatabase can open and migrate it. One test swaps in the app's own
 * Application and a phone-size screen to follow a migrated seed into the Seeds editor and the
 * calendar markers.
 */
package com.zenvarel.hortuslogbook

import android.content.Context
import android.view.View
import android.widget.TextView
import app.domain.PeriodType
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import app.garden.ui.CalendarFragment
import app.garden.ui.SeedsFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.chip.ChipGroup
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId

/**
 * The "garden_database" file opens at version 21, every DAO writes and reads its table, an old
 * file is migrated with its rows, and a failing migration leads to a backup and a fresh file.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GardenDatabaseTest {

    private val context: Context get() = RuntimeEnvironment.getApplication()
    private lateinit var db: GardenDatabase

    @Before
    fun reset() {
        GardenDatabase.instance = null
        // Deleting the file means the next open either creates it at the current version or, after
        // writeOldFile, finds that old file.
        context.deleteDatabase("garden_database")
    }

    @After
    fun close() {
        GardenDatabase.instance?.close()
        GardenDatabase.instance = null
    }

    private fun open(): GardenDatabase = GardenDatabase.getDatabase(context).also { db = it }

    // ---- a fresh database ----

    @Test
    fun freshDatabaseOpensAtVersion21WithOneInstance() {
        val database = open()
        // Read from the open file itself, so it shows the version the schema was actually brought
        // to.
        assertEquals(21, database.openHelper.writableDatabase.version)
        // getInstance and getDatabase hand out the same object, which is also the stored
        // singleton.
        assertTrue(GardenDatabase.getInstance(context) === database)
        assertTrue(GardenDatabase.instance === database)
        assertTrue(context.getDatabasePath("garden_database").exists())
    }

    // ---- one round trip per DAO: insert, read, update, delete ----

    @Test
    fun activityDao() = runBlocking {
        val dao = open().gardenActivityDao()
        // Insert returns the new row id as a Long, which each lookup below uses.
        val id = dao.insertActivity(GardenActivity(typeKey = "HARVEST", date = 1000L, description = "Tomato", categoryKey = "VEGETABLE", quantity = 2f, gardenPlotId = 7L))
        assertEquals("Tomato", dao.getActivityById(id)!!.description)
        // 1000 lies within 0 to 2000, so the one HARVEST row is found.
        assertEquals(1, dao.findActivitiesByTypeAndDateRange("HARVEST", 0L, 2000L).size)
        // Queried with "VEGETABLE", the row's category key, this yields one entry whose total
        // equals the stored quantity 2.
        assertEquals(2f, dao.observeActivitiesByType("VEGETABLE").first().single().total)
        assertEquals(1, dao.getActivitiesForPlot(7L).size)
        dao.updateActivity(dao.getActivityById(id)!!.copy(description = "Tomatoes"))
        assertEquals("Tomatoes", dao.observeAllActivities().first().single().description)
        // markActivityCompleted writes 5000 into completedDate.
        dao.markActivityCompleted(id, 5000L)
        assertEquals(5000L, dao.getActivityById(id)!!.completedDate)
        dao.deleteActivity(dao.getActivityById(id)!!)
        // getActivityById returns null once the row is gone, rather than throwing.
        assertNull(dao.getActivityById(id))
    }

    @Test
    fun seedDao() = runBlocking {
        val dao = open().seedDao()
        val period = SeedPeriod(PeriodType.SOWING, LocalDate.of(2024, 3, 1), LocalDate.of(2024, 4, 1))
        // The id is left for the database to assign and is read back through observeAll.
        dao.insert(Seed(name = "Carrot", categoryKey = "VEGETABLE", periods = listOf(period)))
        val seed = dao.observeAll().first().single()
        // The period list survives storage intact, with its type and both dates.
        assertEquals(listOf(period), seed.periods)
        dao.update(seed.copy(variety = "Nantes"))
        assertEquals("Nantes", dao.observeAll().first().single().variety)
        dao.delete(seed)
        assertTrue(dao.observeAll().first().isEmpty())
    }

    @Test
    fun perennialDao() = runBlocking {
        val dao = open().perennialDao()
        // Insert returns a Long row id while the DAO's lookups take an Int, hence toInt.
        val id = dao.insert(Perennial(name = "Apple", typeKey = "TREE")).toInt()
        assertEquals("Apple", dao.observeById(id).first()!!.name)
        dao.update(dao.observeById(id).first()!!.copy(variety = "Reinette"))
        assertEquals("Reinette", dao.observeAll().first().single().variety)
        dao.delete(dao.observeById(id).first()!!)
        // observeById emits null for a deleted id.
        assertNull(dao.observeById(id).first())
    }

    @Test
    fun noteDao() = runBlocking {
        val dao = open().noteDao()
        val id = dao.insert(Note(title = "Frost", content = "Cover the beds", date = 10L)).toInt()
        assertEquals("Frost", dao.observeNotes().first().single().title)
        // A Note built with the existing id replaces that row's content.
        dao.update(Note(id = id, title = "Frost", content = "Covered", date = 10L))
        assertEquals("Covered", dao.observeNotes().first().single().content)
        dao.delete(dao.observeNotes().first().single())
        assertTrue(dao.observeNotes().first().isEmpty())
    }

    @Test
    fun associationDao() = runBlocking {
        val database = open()
        val dao = database.activityPlantAssociationDao()
        val activityId = database.gardenActivityDao().insertActivity(GardenActivity(typeKey = "SOWING", date = 1L, description = "Sow"))
        // The seed's id is read back from observeAll, because this insert's return value is not
        // used.
        database.seedDao().insert(Seed(name = "Pea", categoryKey = "VEGETABLE", periods = emptyList()))
        val seedId = database.seedDao().observeAll().first().single().id
        val perennialId = database.perennialDao().insert(Perennial(name = "Rhubarb", typeKey = "BUSH")).toInt()
        dao.insertSeedAssociation(ActivitySeedAssociation(activityId = activityId, seedId = seedId))
        dao.insertPerennialAssociation(ActivityPerennialAssociation(activityId = activityId, perennialId = perennialId))
        // getBySeedId and getByPerennialId take Long ids, so the Int ids are widened here.
        assertEquals(activityId, dao.getBySeedId(seedId.toLong()).first().single().activityId)
        assertEquals("Pea", dao.seedsForActivity(activityId).first().single().name)
        assertEquals("Rhubarb", dao.perennialsForActivity(activityId).first().single().name)
        assertEquals("Sow", dao.activitiesForSeed(seedId).first().single().description)
        assertEquals(1, dao.getAllActivityPerennialAssociations().first().size)
        // Links are removed by activity id, one table at a time.
        dao.deleteSeedLinksByActivityId(activityId)
        dao.deletePerennialLinksByActivityId(activityId)
        assertTrue(dao.getAllActivitySeedAssociations().first().isEmpty())
        assertTrue(dao.getByPerennialId(perennialId.toLong()).first().isEmpty())
    }

    @Test
    fun planPlotAndPlacementDaos() = runBlocking {
        val database = open()
        val plans = database.gardenPlanDao()
        val plots = database.gardenPlotDao()
        val placements = database.plantPlacementDao()
        val planId = plans.insert(GardenPlan(name = "Home", widthCm = 500, heightCm = 300)).toInt()
        // Marks the plan as default, which observeDefault then returns.
        plans.setAsDefault(planId)
        assertEquals("Home", plans.observeDefault().first()!!.name)
        plans.update(plans.observeById(planId).first()!!.copy(name = "Back yard"))
        assertEquals("Back yard", plans.observeAll().first().single().name)

        val plotId = plots.insert(GardenPlot(gardenPlanId = planId, name = "Bed 1", shapeKey = "RECTANGLE", xPosition = 0f, yPosition = 0f, widthCm = 100, heightCm = 50)).toInt()
        assertEquals("Bed 1", plots.getById(plotId)!!.name)
        plots.update(plots.getById(plotId)!!.copy(name = "Bed A"))
        assertEquals("Bed A", plots.observeByGardenPlanId(planId).first().single().name)

        // The placement names seed 3, an id that no seed row is given in this test.
        val placementId = placements.insert(PlantPlacement(gardenPlotId = plotId, seedId = 3, name = "Leek", xPosition = 1f, yPosition = 2f, widthCm = 10, heightCm = 10, plantingDate = 100L)).toInt()
        assertEquals("Leek", placements.observeBySeed(3).first().single().name)
        // Querying by seed 3, with null as the second argument, yields the plot's width of 100
        // beside the placement.
        assertEquals(100, placements.placementsWithPlotInfo(3, null).single().plotWidth)
        // The planting date of 100 falls within 0 to 200.
        assertEquals(1, placements.placementsForPlotBetween(plotId, 0L, 200L).size)
        placements.update(placements.getAll().first().single().copy(name = "Leeks"))
        assertEquals("Leeks", placements.observeByGardenPlot(plotId).first().single().name)
        // updateCompletion sets the completed flag, as the next check shows.
        placements.updateCompletion(placementId, 300L)
        assertTrue(placements.getAll().first().single().completed)
        placements.delete(placements.getAll().first().single())
        assertTrue(placements.getAll().first().isEmpty())

        // Deletes run child first: the placement, then the plot, then the plan.
        plots.delete(plots.getById(plotId)!!)
        assertNull(plots.observeById(plotId).first())
        plans.delete(plans.observeById(planId).first()!!)
        assertTrue(plans.observeAll().first().isEmpty())
    }

    // ---- migrations ----

    /** A version-[version] file as the migrations leave it: activities (version 1) and seeds, then [rows]. */
    private fun writeOldFile(seedsTable: Boolean = true, version: Int = 2, rows: SupportSQLiteDatabase.() -> Unit = {}) {
        // The helper's version is the version the file ends up with, and onCreate runs because
        // reset deleted the file.
        val callback = object : SupportSQLiteOpenHelper.Callback(version) {
            override fun onCreate(db: SupportSQLiteDatabase) {
                // The six columns variant 18 copies are those of the first activities table.
                db.execSQL("CREATE TABLE activities (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, type TEXT NOT NULL, date INTEGER NOT NULL, description TEXT NOT NULL, category TEXT, quantity REAL)")
                // This row's old labels become the keys HARVEST and VEGETABLE after migration, as
                // oldFileMigratesTo21AndKeepsItsRows checks.
                db.execSQL("INSERT INTO activities (type, date, description, category, quantity) VALUES ('Récolte', 1000, 'Courgettes', 'Légume', 3.5)")
                if (seedsTable) {
                    // MIGRATION_1_2 adds the seeds table that the next insert fills.
                    GardenDatabase.MIGRATION_1_2.migrate(db)
                    db.execSQL("INSERT INTO seeds (name, variety, notes) VALUES ('Bean', 'Coco', 'climbing')")
                }
                // take(version - 2) runs the migrations after 1_2 up to the requested version:
                // version 2 takes none, version 4 takes 2_3 and 3_4, and version 6 takes all four.
                listOf(GardenDatabase.MIGRATION_2_3, GardenDatabase.MIGRATION_3_4, GardenDatabase.MIGRATION_4_5,
                    GardenDatabase.MIGRATION_5_6).take(version - 2).forEach { it.migrate(db) }
                // The caller's rows go in last, against the schema of that version.
                db.rows()
            }

            // Left empty because the file is always new here, so there is nothing to upgrade.
            override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
        val helper = FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(context).name("garden_database").callback(callback).build()
        )
        // Opening for write runs onCreate, and closing releases the file so that GardenDatabase
        // can open and migrate it.
        helper.writableDatabase
        helper.close()
    }

    @Test
    fun oldFileMigratesTo21AndKeepsItsRows() = runBlocking {
        // The default arguments give a version 2 file with both tables and one row in each.
        writeOldFile()
        val database = open()
        assertEquals(21, database.openHelper.writableDatabase.version)
        val activity = database.gardenActivityDao().observeAllActivities().first().single()
        // The activity's old type label is now its key.
        assertEquals("HARVEST", activity.typeKey)
        assertEquals("VEGETABLE", activity.categoryKey)
        assertEquals("Courgettes", activity.description)
        val seed = database.seedDao().observeAll().first().single()
        assertEquals("Bean", seed.name)
        assertEquals("Coco", seed.variety)
    }

    @Test
    fun perennialsOfAVersion4FileKeepTheirRows() = runBlocking {
        writeOldFile(version = 4) {
            // At version 4 the perennials table exists, with name, variety, type and notes
            // columns.
            execSQL("INSERT INTO perennials (name, variety, type, notes) VALUES (?, ?, ?, ?)", arrayOf<Any>("Rhubarb", "Victoria", "FRUIT", "by the shed"))
        }
        val perennial = open().perennialDao().observeAll().first().single()
        // Name, variety and notes come through unchanged.
        assertEquals(listOf("Rhubarb", "Victoria", "by the shed"), listOf(perennial.name, perennial.variety, perennial.notes))
    }

    @Test
    fun failingMigrationBacksUpAndStartsAFreshFile() = runBlocking {
        // Without a seeds table, MIGRATION_2_3 fails on its copy from seeds.
        writeOldFile(seedsTable = false)
        // Opening still succeeds: instead of failing, it creates a fresh database at version 21.
        val database = open()
        assertEquals(21, database.openHelper.writableDatabase.version)
        assertTrue(database.gardenActivityDao().observeAllActivities().first().isEmpty())
        // Exactly one file in the databases folder carries the backup prefix.
        val backups = context.getDatabasePath("garden_database").parentFile!!.list()!!.filter { it.startsWith("garden_database_backup_") }
        assertEquals(1, backups.size)
    }

    /** A version-6 seed without flowering dates keeps its sowing and harvest through the 6->7 migration's null entry. */
    @Test
    @Config(application = MyApplication::class, qualifiers = "w411dp-h891dp")
    fun migratedSeedMissingAPeriodShowsItsOtherPeriodsInEditorAndCalendar() {
        val month = YearMonth.now()
        // Start of the given day of this month in epoch milliseconds, the form in which the
        // version 6 columns hold dates.
        fun millis(day: Int) = month.atDay(day).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        writeOldFile(version = 6) {
            // The seed has a sowing range and only a harvest start. Its category is an old label,
            // and sync to calendar is on.
            execSQL("INSERT INTO seeds (name, category, sowing_start, sowing_end, harvest_start, sync_to_calendar) VALUES (?, ?, ?, ?, ?, 1)",
                arrayOf<Any>("Carotte", "Légume", millis(10), millis(12), millis(20)))
        }
        freshApp()
        val activity = startMain()
        val nav = activity.binding.bottomNavigation
        fun <T> screen() = activity.supportFragmentManager.findFragmentById(activity.binding.fragmentContainer.id) as T
        // The Seeds item has id 1 and is selected only after it exists.
        idleUntil("Seeds item") { nav.menu.findItem(1) != null }
        nav.selectedItemId = 1
        idleUntil("seeds screen") { screen<Any?>() is SeedsFragment }
        val list = screen<SeedsFragment>().binding!!.listView
        fun card() = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.seedName)?.text?.toString() == "Carotte" }
        idleUntil("Carotte's card") { card() != null }
        tapCentre(card()!!.findViewById<View>(R.id.editButton)!!)
        // The editor is the last BottomSheetDialog shown.
        val editor = ShadowDialog.getShownDialogs().last { it is BottomSheetDialog }
        fun chips(id: Int) = editor.findViewById<ChipGroup>(id)!!.childCount
        // The editor opens on the migrated seed, and its three chip groups hold 1, 0 and 1 chips.
        assertEquals(listOf(1, 0, 1), listOf(R.id.accountChips, R.id.categoryChips, R.id.statusChips).map(::chips))
        editor.dismiss()

        // Back to the calendar, id 0.
        nav.selectedItemId = 0
        idleUntil("calendar") { screen<Any?>() is CalendarFragment }
        val calendar = screen<CalendarFragment>().binding!!.calendarView
        fun marker(day: Int, id: Int) = calendar.findViewWithTag<View>(month.atDay(day).hashCode())?.findViewById<View>(id)?.visibility == View.VISIBLE
        // The 11th lies inside the sowing range from the 10th to the 12th, and the 20th is the
        // harvest start.
        idleUntil("sowing and harvest markers") { marker(11, R.id.plant_view_holder_0192) && marker(20, R.id.plant_view_holder_0175) }
        // Neither marker shows on the other's day.
        assertEquals(listOf(false, false), listOf(marker(11, R.id.plant_view_holder_0175), marker(20, R.id.plant_view_holder_0192)))
    }
}
