/*
 * Drives the settings screen of MainActivity under Robolectric and checks what each control leaves
 * in the settings DataStore, the Room database, the started intents and the dialogs. The screen is
 * reached from the main menu through openSettings. openSettings assigns activity and fragment, so
 * it must run before anything touches b. answerPermissionPrompt, answerPicker and latestDialog
 * give the user's answer to system prompts, document pickers and confirmations. Each test begins
 * from an empty settings file and cleared static singletons, and teardown destroys every activity
 * the test built. restartApp rebuilds the singletons over the same files, so a test can check what
 * survives a restart.
 */
package com.zenvarel.hortuslogbook

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import app.SettingsStore
import app.UserPreferencesRepository
import app.domain.PeriodType
import app.garden.ui.AppPreferenceKeys
import app.garden.ui.CategoryPickerDialog
import app.garden.ui.ConsentManager
import app.garden.ui.DatabaseHolder
import app.garden.ui.LogCategory
import app.garden.ui.MainMenuClickListener
import app.garden.ui.SettingsFragment
import app.garden.ui.SettingsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.io.FileOutputStream
import java.time.LocalDate

/** The settings screen opened from the main menu of MainActivity. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * A getter rather than a stored value, so each access returns the application Robolectric
     * created for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as MyApplication
    /**
     * Read again on each access, so once forgetSingletons has set the static instance to null, the
     * next use goes through getDatabase again instead of holding the closed one.
     */
    private val db get() = GardenDatabase.getDatabase(app)
    /**
     * Assigned only by openSettings; any test helper that touches it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: MainActivity
    private lateinit var fragment: SettingsFragment
    /**
     * The `!!` throws while the fragment has no binding, so this works only while the settings
     * view exists, which is after openSettings and before teardown.
     */
    private val b get() = fragment.binding!!

    companion object {
        /**
         * The extra key under which the permission result carries the requested names;
         * answerPermissionPrompt pairs it with the matching results extra.
         */
        const val PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"

        /** Singletons of an earlier test would hold its settings store and database. */
        @JvmStatic
        @BeforeClass
        fun forgetEarlierApps() = forgetSingletons(newStore = true)

        /**
         * Clears static fields by reflection so the next getInstance call builds a new object.
         * dataStoreInstance is cleared only when newStore is true: teardown passes true and
         * restartApp passes false, so a restart keeps that field. getDeclaredField throws
         * NoSuchFieldException if any listed field no longer exists.
         */
        private fun forgetSingletons(newStore: Boolean) {
            val statics = listOf(SettingsRepository::class.java to "instance", UserPreferencesRepository::class.java to "instance",
                ConsentManager::class.java to "INSTANCE") + if (newStore) listOf(SettingsRepository::class.java to "dataStoreInstance") else emptyList()
            for ((type, name) in statics) type.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
            // The database is closed before the reference is dropped, so its connection does not
            // stay open into the next test.
            GardenDatabase.instance?.close()
            GardenDatabase.instance = null
        }
    }

    /**
     * Every controller built by openSettings is recorded here for teardown; the theme test builds
     * two.
     */
    private val controllers = mutableListOf<ActivityController<MainActivity>>()

    /** Each test has a new settings store: its file is made before the app runs. */
    @Before
    fun startFromAnEmptySettingsFile() = emptySettingsFile()

    /** Activities left alive would be recreated by a later test's night-mode change. */
    @After
    fun forgetThisApp() {
        // Goes through the lifecycle in order, ending with destroy, so no activity from this test
        // remains to be recreated later.
        controllers.forEach { it.pause().stop().destroy() }
        forgetSingletons(newStore = true)
    }

    /** A restart: fresh singletons over the same files, then what MyApplication.onCreate does with the preferences. */
    private fun restartApp() {
        // newStore = false keeps SettingsRepository.dataStoreInstance, while the repositories,
        // consent manager and database are rebuilt.
        forgetSingletons(newStore = false)
        app.settingsStore = SettingsStore.getInstance(app)
        // Blocks until the stored preferences are applied, so night mode is already set when the
        // caller checks it.
        runBlocking { UserPreferencesRepository.getInstance(app).applyStoredPreferences() }
    }

    /**
     * Polls for up to 10 s. The condition is checked before each idle, so a condition that already
     * holds returns without running queued main-thread work. The 10 ms sleep leaves time for work
     * off the main looper, which idle() does not run. On timeout, check throws
     * IllegalStateException naming what was awaited.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Main menu -> settings_menu; waits until the saved values are shown and the listeners attached. */
    private fun openSettings() {
        // setup() runs create, start and resume, and the controller is kept for teardown.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { controllers += it }.get()
        answerPermissionPrompt(grant = false) // the camera prompt of the first start
        // A real MenuItem is needed for the click listener, so the main menu is inflated into a
        // throwaway PopupMenu's menu. The true that is asserted means the listener handled the
        // item.
        val menu = PopupMenu(activity, activity.binding.root).menu
        activity.menuInflater.inflate(R.menu.main_menu, menu)
        assertTrue(MainMenuClickListener(activity).onMenuItemClick(menu.findItem(R.id.settings_menu)))
        // Runs the pending fragment transaction, so the container holds the SettingsFragment on
        // the next line.
        shadowOf(Looper.getMainLooper()).idle()
        fragment = activity.supportFragmentManager.findFragmentById(activity.binding.fragmentContainer.id) as SettingsFragment
        // Reads the switch's private listener field by reflection. Once it is set, later
        // performClick calls reach the fragment's code rather than an unwired switch.
        waitFor("the theme listener") { ReflectionHelpers.getField<Any?>(b.themeSwitch, "mOnCheckedChangeListener") != null }
        // The media prompt is answered only when it is exactly the last request. Otherwise the
        // last request is still the camera one that was already answered, and nothing more is
        // done.
        if (shadowOf(activity).lastRequestedPermission.requestedPermissions.contentEquals(arrayOf(Manifest.permission.READ_MEDIA_IMAGES))) {
            answerPermissionPrompt(grant = false) // asked once, on the first visit
        }
        // Empties the started-activity queue, so nextStartedActivity in a test returns only what
        // that test's own clicks started.
        shadowOf(activity).clearNextStartedActivities()
    }

    /** The user answers the system permission prompt the app opened last. */
    private fun answerPermissionPrompt(grant: Boolean): List<String> {
        val names = shadowOf(activity).lastRequestedPermission.requestedPermissions
        // Builds, through a hidden PackageManager method, the intent the permission request
        // started. receiveResult delivers a result only to a pending request with an equal intent,
        // so the prompt must match exactly.
        val prompt = ReflectionHelpers.callInstanceMethod<Intent>(app.packageManager, "buildRequestPermissionsIntent",
            ReflectionHelpers.ClassParameter.from(Array<String>::class.java, names))
        // On a grant, the permission is also granted to the app, so later checkSelfPermission
        // calls agree with the result delivered here.
        if (grant) shadowOf(app).grantPermissions(*names)
        // One result per requested name, all the same. For example, one name denied gives
        // [PERMISSION_DENIED], which is [-1].
        val results = IntArray(names.size) { if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK,
            Intent().putExtra(PERMISSION_NAMES, names).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results))
        shadowOf(Looper.getMainLooper()).idle()
        // Returned so a test can assert which permissions the screen asked for.
        return names.toList()
    }

    /**
     * Takes the first emission of the store's data, which is the current snapshot, and returns
     * null when the key is absent.
     */
    private fun <T> stored(key: Preferences.Key<T>): T? = runBlocking { SettingsRepository.getInstance(app).dataStore.data.first()[key] }

    /**
     * Null when no snackbar text view is attached to the activity.
     */
    private fun snackbar(): String? = activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    /**
     * Throws when no dialog has been shown, or when the latest one is not an appcompat
     * AlertDialog.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /** Answers the document picker the screen started with [uri]. */
    private fun answerPicker(action: String, uri: Uri) {
        // Takes the next request started for a result. The action check confirms it is the picker
        // the test expects before answering it.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(action, started.intent.action)
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Fills one row each of plan, plot, seed, perennial and activity. The plot points at the plan
     * and the activity at the plot through the inserted row ids, narrowed to Int. Notes,
     * placements and associations stay empty.
     */
    private fun fillDatabase() = runBlocking {
        val planId = db.gardenPlanDao().insert(GardenPlan(name = "Home", widthCm = 500, heightCm = 300)).toInt()
        val plotId = db.gardenPlotDao().insert(GardenPlot(gardenPlanId = planId, name = "Bed 1", shapeKey = "RECTANGLE",
            xPosition = 0f, yPosition = 0f, widthCm = 100, heightCm = 50))
        db.seedDao().insert(Seed(name = "Carrot", categoryKey = "VEGETABLE",
            periods = listOf(SeedPeriod(PeriodType.SOWING, LocalDate.of(2024, 3, 1), LocalDate.of(2024, 4, 1)))))
        db.perennialDao().insert(Perennial(name = "Apple", typeKey = "TREE", variety = "Reinette", notes = "pruned in March"))
        db.gardenActivityDao().insertActivity(GardenActivity(typeKey = "HARVEST", date = 1000L, description = "Carrots",
            categoryKey = "VEGETABLE", quantity = 2f, gardenPlotId = plotId))
    }

    /**
     * One snapshot list per table in a fixed order, so two results can be compared with equals.
     * Index 2 is the seeds list, which the reset test reads.
     */
    private fun rows() = runBlocking {
        listOf(db.gardenPlanDao().observeAll().first(), db.gardenPlotDao().observeAll().first(), db.seedDao().observeAll().first(),
            db.perennialDao().observeAll().first(), db.gardenActivityDao().observeAllActivities().first(),
            db.noteDao().observeNotes().first(), db.plantPlacementDao().getAll().first(),
            db.activityPlantAssociationDao().getAllActivitySeedAssociations().first())
    }

    /** A document in the test's cache dir; writes reach the file through the resolver's stream for its Uri. */
    private fun backupFile(name: String) = File(app.cacheDir, name).also { file ->
        file.delete()
        // Lets contentResolver.openOutputStream on the file Uri write into the real file. The
        // earlier delete keeps a file from a previous test from showing through.
        shadowOf(app.contentResolver).registerOutputStreamSupplier(Uri.fromFile(file)) { FileOutputStream(file) }
    }

    /**
     * A theme choice must set night mode, reach the file on disk, and be applied again by a
     * restart.
     */
    @Test
    fun themeChoiceSetsNightModeAndSurvivesRestart() {
        openSettings()
        // With nothing stored, the system option is the one checked.
        assertTrue(b.systemButton.isChecked)
        b.darkButton.performClick()
        waitFor("dark night mode") { AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES }
        assertEquals("dark", stored(SettingsRepository.themeKey))
        waitFor("the theme written to disk") {
            // Reads the raw DataStore file as ISO-8859-1, where every byte maps to one char, so
            // the stored string can be found among the binary bytes.
            File(app.filesDir, "datastore/settings.preferences_pb").readText(Charsets.ISO_8859_1).contains("dark")
        }

        // Night mode is reset by hand, so the MODE_NIGHT_YES asserted after restartApp can only
        // come from the stored preference.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        restartApp()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        openSettings()
        assertTrue(b.darkButton.isChecked)
    }

    /**
     * Turning reminders on asks for the notification permission. After a grant, the switch, the
     * days section and the stored flag agree, and the slider's value is stored.
     */
    @Test
    fun remindersSwitchAsksForNotificationsAndStoresTheDays() {
        openSettings()
        assertFalse(b.notificationsSwitch.isChecked)
        assertEquals(View.GONE, b.daysSection.visibility)
        b.notificationsSwitch.performClick()
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), answerPermissionPrompt(grant = true))
        waitFor("reminders on") { stored(SettingsRepository.notificationsEnabledKey) == true && b.daysSection.visibility == View.VISIBLE }
        assertTrue(b.notificationsSwitch.isChecked)

        // Setting the slider value fires its change listener, as a drag would.
        b.daysSlider.value = 5f
        waitFor("5 days stored") { stored(SettingsRepository.daysBeforeNotificationKey) == 5 }
        // Five is formatted with the plural string, and the change indicator becomes visible.
        assertEquals(app.getString(R.string.count_text_plural, 5), b.countText.text.toString())
        assertEquals(View.VISIBLE, b.changeIndicator.visibility)

        b.notificationsSwitch.performClick()
        waitFor("reminders off") { stored(SettingsRepository.notificationsEnabledKey) == false && b.daysSection.visibility == View.GONE }
    }

    /**
     * On a refusal, the switch goes back off, the days stay hidden, and a dialog titled
     * permission_required explains.
     */
    @Test
    fun refusedNotificationPermissionLeavesRemindersOffAndExplains() {
        openSettings()
        b.notificationsSwitch.performClick()
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), answerPermissionPrompt(grant = false))
        assertFalse(b.notificationsSwitch.isChecked)
        assertEquals(View.GONE, b.daysSection.visibility)
        // Either null or false passes, since a refusal may store nothing at all.
        assertTrue(stored(SettingsRepository.notificationsEnabledKey) != true)
        assertEquals(app.getString(R.string.permission_required),
            latestDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
    }

    /**
     * A full export followed by an import into an emptied database gives back exactly the rows
     * there were before.
     */
    @Test
    fun exportWritesAFileThatImportsBackIntoAnEmptiedDatabase() {
        fillDatabase()
        val before = rows()
        openSettings()
        val file = backupFile("backup.json")
        b.actionButton.performClick()
        answerPicker(Intent.ACTION_CREATE_DOCUMENT, Uri.fromFile(file))
        waitFor("the export") { snackbar() == app.getString(R.string.database_backup_success) }
        // The perennial's variety in the file shows that the table's rows were written.
        assertTrue(file.readText().contains("Reinette"))

        // Run on Dispatchers.IO because Room's clearAllTables refuses to run on the main thread,
        // and the test thread is Robolectric's main thread.
        runBlocking(Dispatchers.IO) { db.clearAllTables() }
        // This note is not in the backup. Since rows() must equal before, which had no notes, the
        // import has to remove it rather than merge with it.
        runBlocking { db.noteDao().insert(Note(title = "Stray", content = "not in the backup", date = 1L)) }
        b.importButton.performClick()
        answerPicker(Intent.ACTION_OPEN_DOCUMENT, Uri.fromFile(file))
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        waitFor("the import") { snackbar() == app.getString(R.string.sucess) }
        assertEquals(before, rows())
    }

    /**
     * The category dialog shows per-category counts. It shows two warning views depending on the
     * selection, and exports only the chosen categories.
     */
    @Test
    fun selectiveExportCountsWarnsAndHoldsOnlyTheChosenCategories() {
        fillDatabase()
        openSettings()
        b.selectiveExportButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val picker = activity.supportFragmentManager.findFragmentByTag("SelectiveBackupDialog") as CategoryPickerDialog
        // The counts are loaded asynchronously; the test waits until there is one per LogCategory
        // entry.
        waitFor("the counts") { picker.categoryCounts.size == LogCategory.entries.size }
        val view = picker.requireView()
        fun v(id: Int) = view.findViewById<View>(id)!!
        // A category's card is the container's child at the category's ordinal, so the cards
        // follow the order of LogCategory.entries.
        fun card(category: LogCategory) = (v(R.id.category_picker_dialog_00b8) as LinearLayout).getChildAt(category.ordinal)!!
        fun count(category: LogCategory) = card(category).findViewById<TextView>(R.id.category_picker_dialog_03c1)!!.text.toString()
        // The counts come from fillDatabase: one seed and no plant placements.
        assertEquals(app.getString(R.string.category_picker_dialog_00c7, "", 1), count(LogCategory.SEEDS))
        assertEquals(app.getString(R.string.category_picker_dialog_00c7, "", 0), count(LogCategory.PLANT_PLACEMENTS))
        val dependencies = v(R.id.category_picker_dialog_03c0)
        val noData = v(R.id.category_picker_dialog_03c2)

        // After a click on the 0098 view, selecting plant placements alone shows both views.
        // Swapping that choice for seeds and perennials hides them again.
        v(R.id.category_picker_dialog_0098).performClick()
        card(LogCategory.PLANT_PLACEMENTS).performClick()
        assertEquals(View.VISIBLE, dependencies.visibility)
        assertEquals(View.VISIBLE, noData.visibility)
        card(LogCategory.PLANT_PLACEMENTS).performClick()
        card(LogCategory.SEEDS).performClick()
        card(LogCategory.PERENNIALS).performClick()
        assertEquals(View.GONE, dependencies.visibility)
        assertEquals(View.GONE, noData.visibility)

        val file = backupFile("seeds.json")
        v(R.id.category_picker_dialog_0099).performClick()
        answerPicker(Intent.ACTION_CREATE_DOCUMENT, Uri.fromFile(file))
        waitFor("the export") { snackbar() == app.getString(R.string.database_backup_success) }
        // Decodes the exported file back into BackupData, so the chosen and unchosen categories
        // can be checked field by field.
        val data = DatabaseHolder(app).lazyCache.decodeFromString(BackupManager.BackupData.serializer(), file.readText())
        assertEquals(listOf("Carrot"), data.seeds.map { it.name })
        assertEquals(listOf("pruned in March"), data.perennials.map { it.notes })
        // Activities, plans and plots were not chosen, so they are empty even though the database
        // holds one row each.
        assertTrue(data.activities.isEmpty() && data.gardenPlans.isEmpty() && data.gardenPlots.isEmpty())
    }

    /**
     * A plain text file offered for import ends in the error snackbar, and every table keeps its
     * rows.
     */
    @Test
    fun fileThatIsNotABackupIsRefusedAndTheDataStays() {
        fillDatabase()
        val before = rows()
        openSettings()
        val file = backupFile("notes.txt").apply { writeText("my garden notes") }
        b.importButton.performClick()
        answerPicker(Intent.ACTION_OPEN_DOCUMENT, Uri.fromFile(file))
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        waitFor("the refusal") { snackbar() == app.getString(R.string.error) }
        assertEquals(before, rows())
    }

    /**
     * Cancelling the reset changes nothing. Confirming it empties all eight tables that rows()
     * reads.
     */
    @Test
    fun resetAfterConfirmationEmptiesEveryTable() {
        fillDatabase()
        openSettings()
        b.resetButton.performClick()
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Index 2 of rows() is seeds, and fillDatabase put one seed there.
        assertEquals(1, rows()[2].size)

        b.resetButton.performClick()
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("the reset") { snackbar() == app.getString(R.string.debug_reset_success) }
        assertTrue(rows().all { it.isEmpty() })
    }

    /**
     * Each link button starts its intent, and the help dialog and version text are shown.
     */
    @Test
    fun linksStartTheirIntentsAndInfoIsShown() {
        // One resolvable handler is registered for each of the four intents, so the screen finds
        // an app for them.
        val handler = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "handler"; name = "Handler" } }
        // The Play Store web address that the share text must contain.
        val store = "https://play.google.com/store/apps/details?id=${app.packageName}"
        listOf(Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/privacy")),
            Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:contact@mail.example")),
            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${app.packageName}")),
            Intent(Intent.ACTION_SEND).setType("text/plain"))
            .forEach { shadowOf(app.packageManager).addResolveInfoForIntent(it, handler) }
        openSettings()
        // Clicks the button, then takes the intent it started from the queue that openSettings
        // emptied.
        fun started(button: View): Intent {
            button.performClick()
            return shadowOf(activity).nextStartedActivity
        }
        assertEquals("https://app.example/privacy", started(b.privacyButton).dataString)
        val mail = started(b.feedbackButton)
        assertEquals(Intent.ACTION_SENDTO to "mailto:contact@mail.example", mail.action to mail.dataString)
        assertEquals("market://details?id=${app.packageName}", started(b.rateButton).dataString)
        val share = started(b.shareButton)
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // Sharing wraps an ACTION_SEND intent in a chooser. The store link is in the wrapped
        // intent's EXTRA_TEXT.
        assertTrue(share.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!.contains(store))
        assertEquals("https://www.catalog-site.example/catalogues.html", started(b.catalogButton).dataString)
        assertEquals("https://www.flaticon.com/fr/auteurs/sample-author", started(b.creditsButton).dataString)
        assertEquals(OnboardingActivity::class.java.name, started(b.onboardingButton).component!!.className)

        b.helpButton.performClick()
        assertEquals(app.getString(R.string.help_message),
            latestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionName
        // The version text is the installed package's versionName put into the version_format
        // string.
        assertEquals(app.getString(R.string.version_format, version), b.versionText.text.toString())
    }

    /**
     * With no handler registered, the privacy link starts nothing and a snackbar says so. Rating
     * then falls back to the store's web page.
     */
    @Test
    fun withoutAnAppForALinkTheScreenSaysSoAndRatingFallsBackToTheWebPage() {
        openSettings()
        b.privacyButton.performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Aucune application pour ouvrir ce lien", snackbar())
        b.rateButton.performClick()
        assertEquals("https://play.google.com/store/apps/details?id=${app.packageName}", shadowOf(activity).nextStartedActivity.dataString)
    }

    /**
     * The image and database pickers stay disabled until the premium flag is stored. Once
     * unlocked, each picked Uri is stored and kept as a persisted permission, and a long click
     * removes only the background.
     */
    @Test
    fun pickersAreRefusedUnpaidAndKeepAndRemoveFilesWhenPaid() {
        openSettings()
        assertFalse(b.pickImageButton.isEnabled)
        assertFalse(b.filePickerButton.isEnabled)
        assertEquals(View.GONE, b.premiumBadge.visibility)

        // Writes the flag straight into the DataStore. The screen must pick the change up from the
        // store, since nothing else is called.
        runBlocking { SettingsRepository.getInstance(app).dataStore.edit { it[SettingsRepository.premiumUserKey] = true } }
        waitFor("the premium pickers") { b.pickImageButton.isEnabled && b.filePickerButton.isEnabled }
        assertEquals(View.VISIBLE, b.premiumBadge.visibility)

        val image = Uri.parse("content://media/external/images/media/7")
        b.pickImageButton.performClick()
        answerPicker(Intent.ACTION_GET_CONTENT, image)
        waitFor("the background stored") { stored(AppPreferenceKeys.RESOURCE_ID_USER_BACKGROUND) == image.toString() }
        val database = Uri.parse("content://com.android.externalstorage.documents/document/primary%3Agarden.db")
        b.filePickerButton.performClick()
        answerPicker(Intent.ACTION_OPEN_DOCUMENT, database)
        waitFor("the database stored") { stored(AppPreferenceKeys.RESOURCE_ID_CUSTOM_DATABASE) == database.toString() }
        // Both Uris must be among the persisted permissions, so each picker took a persistable
        // grant.
        assertEquals(setOf(image, database), app.contentResolver.persistedUriPermissions.map { it.uri }.toSet())

        // A long click on the image picker asks for confirmation. Confirming clears the background
        // key and leaves the database Uri stored.
        b.pickImageButton.performLongClick()
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("the background removed") { stored(AppPreferenceKeys.RESOURCE_ID_USER_BACKGROUND) == null }
        assertEquals(database.toString(), stored(AppPreferenceKeys.RESOURCE_ID_CUSTOM_DATABASE))
    }
}
