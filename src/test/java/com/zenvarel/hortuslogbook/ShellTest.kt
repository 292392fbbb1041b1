/*
 * Holds the helpers the test classes in this package share, and ShellTest. The helpers empty the
 * settings store, wait on the main looper, tap a view through its window, and read or write
 * settings. ShellTest covers app start, the menu, the bottom bar, onboarding, the camera, consent,
 * ads and the premium purchase. freshApp runs before each test. It empties the single settings
 * DataStore and drops the static analytics, App Check and database references. startMain then
 * stores an onboarded start with both consents given, so a test begins past the first-start flows
 * unless it writes its own keys.
 */
package com.zenvarel.hortuslogbook

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.children
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.fragment.app.DialogFragment
import androidx.work.WorkManager
import app.garden.ui.SettingsRepository
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType
import com.google.firebase.appcheck.FirebaseAppCheck
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

/**
 * A getter, so each access returns the application of the running test.
 */
val ctx: Application get() = RuntimeEnvironment.getApplication()
/**
 * Looked up on each access, so it returns the DataStore of whatever repository instance currently
 * exists.
 */
val store get() = SettingsRepository.getInstance(ctx).dataStore

/**
 * The settings DataStore is one per process and outlives Robolectric's fresh app: empty it, and drop the
 * stand-ins' recorded calls, so each test starts as a first start.
 */
fun freshApp() {
    emptySettingsFile()
    // Nulls each static instance field by reflection, so the next getInstance call does not hand
    // back the object an earlier test used.
    for ((cls, name) in listOf(FirebaseAnalytics::class.java to "instance", FirebaseAppCheck::class.java to "instance"))
        cls.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
    GardenDatabase.instance = null
    // Reset so that an assertion on this flag reflects only the current test.
    MobileAds.initialized = false
}

/**
 * An empty settings file rather than none. DataStore 1.1.1 throws FileNotFoundException to a reader that opens the
 * file just before the app's first write creates it; once the file is there, reads and writes can't meet that way.
 * The key written and removed here is one that the app never reads.
 */
fun emptySettingsFile() {
    // Two separate edits: the first writes a key and so creates the file, and the second leaves it
    // holding an empty set.
    runBlocking { store.edit { it[booleanPreferencesKey("file_made")] = true }; store.edit { it.clear() } }
}

/**
 * Runs main-looper work before each check, unlike SettingsTest's waitFor. It gives up after 5 s
 * with an AssertionError naming what it waited for.
 */
fun idleUntil(what: String = "condition", cond: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        Thread.sleep(10)
    }
}

/** A finger's tap at the view's centre, sent to its window: whatever is drawn on top there gets it. */
fun tapCentre(view: View) {
    // The centre is the view's position in the window plus half its size. For example, a 100×40
    // view at (20, 300) is tapped at (70, 320).
    val xy = IntArray(2).also { view.getLocationInWindow(it) }
    val x = xy[0] + view.width / 2f
    val y = xy[1] + view.height / 2f
    val t = SystemClock.uptimeMillis()
    for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
        // Down and up share one timestamp and go to the root view, so touch dispatch picks
        // whichever view is topmost at that point. Each event is recycled after dispatch.
        MotionEvent.obtain(t, t, action, x, y, 0).also { view.rootView.dispatchTouchEvent(it); it.recycle() }
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * All pairs go into one edit, so they are written together.
 */
fun put(vararg pairs: Preferences.Pair<*>) = runBlocking { store.edit { it.putAll(*pairs) } }

fun <T> stored(key: Preferences.Key<T>): T? = runBlocking { store.data.first()[key] }

val onboarded = SettingsRepository.ONBOARDING_COMPLETED to true
val analyticsKey = app.garden.ui.ConsentManager.analyticsConsentKey
val adsKey = app.garden.ui.ConsentManager.adsConsentKey

/** A second start: onboarding finished and consent answered. */
fun startMain(vararg extra: Preferences.Pair<*>): MainActivity {
    // The extra pairs come after the defaults, so one with the same key wins. For example,
    // startMain(adsKey to false) stores false for ads consent.
    put(onboarded, analyticsKey to true, adsKey to true, *extra)
    // The controller is not kept, so the activity is never destroyed by the test.
    return Robolectric.buildActivity(MainActivity::class.java).setup().get().also {
        shadowOf(Looper.getMainLooper()).idle()
    }
}

@RunWith(RobolectricTestRunner::class)
class ShellTest {

    @Before
    fun setUp() = freshApp()

    /**
     * Returns the fragment currently in the main container, or null if there is none.
     */
    private fun shown(a: MainActivity) = a.supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    /**
     * Start-up applies the stored dark theme, sets up ads and WorkManager, logs a select-item
     * event and installs the Play Integrity App Check factory.
     */
    @Test
    fun startUpAppliesStoredThemeAndStartsServices() {
        runBlocking { store.edit { it[SettingsRepository.themeKey] = "dark" } }
        (ctx as MyApplication).onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertTrue(MobileAds.initialized)
        // WorkManager.getInstance throws IllegalStateException when WorkManager has not been
        // initialised, so this call checks that start-up did so.
        WorkManager.getInstance(ctx)
        startMain()
        val events = FirebaseAnalytics.getInstance(ctx).events.map { it.first }
        assertTrue(events.toString(), FirebaseAnalytics.Event.SELECT_ITEM in events)
        assertTrue(FirebaseAppCheck.getInstance().installedProviderFactory is PlayIntegrityAppCheckProviderFactory)
    }

    @Test
    fun menuOpensEveryScreenBackUpAndCameraPrompt() {
        val activity = startMain()
        // Eleven menu ids, each with the fragment its click must show. The popup menu must hold
        // exactly this many items.
        val expected = mapOf(
            R.id.garden_plans to app.garden.ui.GardenPlanFragment::class,
            R.id.calendar_menu to app.garden.ui.CalendarFragment::class,
            R.id.menu_plants_gallery to app.garden.ui.SeedsFragment::class,
            R.id.plants_overview to app.garden.ui.PerennialListFragment::class,
            R.id.menu_history to app.garden.ui.ActivityLogFragment::class,
            R.id.stats_menu to app.garden.ui.NotesFragment::class,
            R.id.notes_section to app.garden.ui.LogbookFragment::class,
            R.id.plant_details to app.garden.ui.PlantDetailFragment::class,
            R.id.harvest_menu to app.garden.ui.ReportFragment::class,
            R.id.plant_advice to app.garden.ui.PlantingAdviceFragment::class,
            R.id.settings_menu to app.garden.ui.SettingsFragment::class,
        )
        assertTrue(shown(activity) is app.garden.ui.GardenPlanFragment)
        // The first start asked for the camera; a refusal shows the dialog that leads to the settings.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        // The refusal is delivered straight to onRequestPermissionsResult, with a single DENIED
        // for the single camera permission.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // The queue is emptied first, so the next started activity is the one the dialog button
        // started.
        shadowOf(activity).clearNextStartedActivities()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:${ctx.packageName}", settings.dataString)
        activity.binding.menuButton.performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        val menu = popup.menu
        assertEquals(expected.size, menu.size())
        // Items are clicked in menu order, and each click must show its mapped fragment. The last
        // one is settings, and the back step that follows returns to the item clicked before it.
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            shadowOf(popup).onMenuItemClickListener.onMenuItemClick(item)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(item.title.toString(), expected[item.itemId], shown(activity)!!::class)
        }
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown(activity) is app.garden.ui.PlantingAdviceFragment)
        // the statistics screen turned on the bar's Up arrow: a tap on it goes back one screen
        val bar = activity.findViewById<androidx.appcompat.widget.Toolbar>(androidx.appcompat.R.id.action_bar)!!
        // The Up control is found by the toolbar's navigation content description, then tapped
        // through the window.
        val up = ArrayList<View>().also { bar.findViewsWithText(it, bar.navigationContentDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }
        tapCentre(up.single())
        assertTrue(shown(activity) is app.garden.ui.ReportFragment)

    }

    /**
     * The edit item changes a bottom-bar slot, stores the change and can reset the bar to its
     * default slots.
     */
    @Test
    fun editItemChangesAndResetsTheBottomBar() {
        val activity = startMain()
        val nav = activity.binding.bottomNavigation
        fun titles() = (0 until nav.menu.size()).map { nav.menu.getItem(it).title.toString() }
        idleUntil("bar") { titles() == listOf("Calendar", "Seeds", "Perennials", "Edit") }
        // NavigationSlot.SEEDS is used as the view id of the Seeds item in the bar.
        nav.findViewById<View>(NavigationSlot.SEEDS)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown(activity) is app.garden.ui.SeedsFragment)

        fun openEdit(): androidx.appcompat.app.AlertDialog {
            // A click on the bar's view with id 10 opens the edit dialog. The wait ends once an
            // AlertDialog is showing.
            nav.findViewById<View>(10)!!.performClick()
            idleUntil("dialog") { (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.isShowing == true }
            return ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        }
        var dialog = openEdit()
        // Position 2 in the first spinner makes the first slot Perennials, stored as "PERENNIALS"
        // under navItem1Key.
        dialog.findViewById<Spinner>(R.id.spinnerFirst)!!.setSelection(2)
        shadowOf(Looper.getMainLooper()).idle()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil("saved slot") { titles() == listOf("Perennials", "Seeds", "Perennials", "Edit") }
        assertEquals("PERENNIALS", runBlocking { store.data.first()[SettingsRepository.navItem1Key] })

        dialog = openEdit()
        // The neutral button brings back the default four titles.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        idleUntil("reset bar") { titles() == listOf("Calendar", "Seeds", "Perennials", "Edit") }
    }

    @Test
    fun onboardingOnFirstStartOnly() {
        // Without the onboarded flag, this start counts as a first start.
        put(analyticsKey to true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var next: Intent? = null
        // The intent is captured inside the lambda, since the onboarding start is posted and is
        // not there right after setup.
        idleUntil("onboarding") { next = shadowOf(main).nextStartedActivity; next != null }
        assertEquals(OnboardingActivity::class.java.name, next!!.component!!.className)
        assertTrue(main.isFinishing)

        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, next).setup().get()
        val b = onboarding.binding
        // The index of the progress child whose background was created from the active drawable,
        // or -1 when none was.
        val active = { b.progressLayout.children.map { shadowOf(it.background).createdFromResId }
            .indexOf(R.drawable.progress_line_bg_active) }
        assertEquals(0, active())
        // One tap fewer than the number of pages reaches the last page.
        repeat(onboarding.pages.size - 1) { tapCentre(b.buttonNext) }
        assertEquals(onboarding.pages.size - 1, b.viewPager.currentItem)
        assertEquals(onboarding.pages.size - 1, active())
        // The progress row must end above the finish button, so the two do not overlap.
        assertTrue(b.progressLayout.bottom <= b.buttonFinish.top)
        assertEquals(View.GONE, b.buttonNext.visibility)
        assertEquals(View.VISIBLE, b.buttonFinish.visibility)
        tapCentre(b.buttonFinish)
        idleUntil("finished") { onboarding.isFinishing }
        assertEquals(true, stored(SettingsRepository.ONBOARDING_COMPLETED))
        assertEquals(MainActivity::class.java.name, shadowOf(onboarding).nextStartedActivity.component!!.className)

        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        // Drains every started intent until the queue returns null, so no later onboarding start
        // can go unseen.
        val started = generateSequence { shadowOf(again).nextStartedActivity }.toList()
        assertTrue(started.none { it.component?.className == OnboardingActivity::class.java.name })
        assertFalse(again.isFinishing)
        idleUntil("bar of the second start") { again.binding.bottomNavigation.menu.size() == 4 }
    }

    /**
     * Without the camera permission, the add button shows an explanation dialog. With the
     * permission, it opens ScanActivity, which starts an image capture and finishes on either
     * result.
     */
    @Test
    fun addButtonWithCameraPermissionOpensScan() {
        val activity = startMain()
        tapCentre(activity.binding.addButton)
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(ctx.getString(R.string.camera_permission_title), prompt.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        prompt.dismiss()
        shadowOf(ctx).grantPermissions(Manifest.permission.CAMERA)
        tapCentre(activity.binding.addButton)
        val scan = shadowOf(activity).nextStartedActivity
        assertEquals(ScanActivity::class.java.name, scan.component!!.className)
        // The scan activity is built afresh for each answer, since each run finishes it.
        for (answer in intArrayOf(Activity.RESULT_OK, Activity.RESULT_CANCELED)) {
            val camera = Robolectric.buildActivity(ScanActivity::class.java, scan).setup().get()
            val request = shadowOf(camera).nextStartedActivityForResult
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.action)
            assertFalse(camera.isFinishing)
            shadowOf(camera).receiveResult(request.intent, answer, null)
            assertTrue(camera.isFinishing)
        }
    }

    @Test
    fun consentAskedOnceStoredAndApplied() {
        put(onboarded)
        // Recreated while the consent dialog is open, the activity keeps one dialog.
        val first = Robolectric.buildActivity(MainActivity::class.java).setup().recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, first.supportFragmentManager.fragments.count { it.tag == "ConsentDialogFragment" })
        val fragment = first.supportFragmentManager.findFragmentByTag("ConsentDialogFragment") as DialogFragment
        val dialog = fragment.dialog as androidx.appcompat.app.AlertDialog
        dialog.findViewById<SwitchMaterial>(R.id.analyticsSwitch)!!.isChecked = true
        dialog.findViewById<SwitchMaterial>(R.id.adsSwitch)!!.isChecked = false
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil("consent stored") { stored(adsKey) != null && stored(analyticsKey) != null }
        assertEquals(true, stored(analyticsKey))
        assertEquals(false, stored(adsKey))
        val consent = FirebaseAnalytics.getInstance(ctx).consent
        // Refusing ads denies ad storage and ad personalisation, while accepting analytics grants
        // analytics storage.
        idleUntil("consent applied") { consent[ConsentType.AD_STORAGE] == ConsentStatus.DENIED }
        assertEquals(ConsentStatus.GRANTED, consent[ConsentType.ANALYTICS_STORAGE])
        assertEquals(ConsentStatus.DENIED, consent[ConsentType.AD_PERSONALIZATION])

        val second = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // With both answers stored, a second start shows no consent dialog.
        assertNull(second.supportFragmentManager.findFragmentByTag("ConsentDialogFragment"))
    }

    @Test
    fun bannerAtStartAndInterstitialRuleAfterSaves() {
        val activity = startMain()
        idleUntil("banner") { activity.adView != null }
        val container = activity.binding.adContainer
        // The container holds only the banner view, and the banner itself has no child views.
        assertEquals(1, container.childCount)
        assertTrue(container.getChildAt(0) === activity.adView)
        assertEquals(0, (activity.adView as AdView).childCount)
        assertTrue(MobileAds.initialized)

        val ad = CountingAd()
        activity.adManager.interstitialAd = ad
        activity.onItemSaved()
        activity.onItemSaved()
        // The interstitial appears on the second save, and its time is stored in ad_preferences.
        idleUntil("interstitial") { ad.shown == 1 }
        val prefs = ctx.getSharedPreferences("ad_preferences", Activity.MODE_PRIVATE)
        assertTrue(prefs.getLong("last_interstitial_timestamp", 0) > 0)

        // Two more saves within the same hour show nothing.
        val second = CountingAd()
        activity.adManager.interstitialAd = second
        activity.onItemSaved()
        activity.onItemSaved()
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertEquals(0, second.shown)
    }

    @Test
    fun purchaseFromSettingsEndsUnpaid() {
        val activity = startMain()
        activity.showSettingsFragment()
        shadowOf(Looper.getMainLooper()).idle()
        val settings = shown(activity) as app.garden.ui.SettingsFragment
        val billing = settings.billingManager
        // The purchase flow is checked against this product id.
        assertEquals("hortus_logbook_premium", billing.productId)
        settings.requireView().requireViewById<android.view.View>(R.id.buyPremiumButton).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        // With the billing client not ready, the purchase ends unpaid. The premium key is never
        // written, so it stays null rather than false.
        assertFalse(billing.billingClient.isReady)
        assertFalse(runBlocking { billing.isPremiumUser() })
        assertFalse(billing.premiumStateFlow.value)
        assertNull(stored(SettingsRepository.premiumUserKey))
    }
}

/**
 * The ordinal of NavigationItemType.SEEDS, used as a view id when the test finds the Seeds item in
 * the bottom bar.
 */
object NavigationSlot { val SEEDS = app.domain.NavigationItemType.SEEDS.ordinal }

/** An interstitial the test can count; showing it runs the app's full-screen callbacks. */
class CountingAd : com.google.android.gms.ads.interstitial.InterstitialAd() {
    /**
     * Counts the calls to show, whether or not the app goes on to drop this ad.
     */
    var shown = 0
    private var callback: com.google.android.gms.ads.FullScreenContentCallback? = null
    /**
     * Keeps the callback the app sets, so show can run it.
     */
    override fun setFullScreenContentCallback(callback: com.google.android.gms.ads.FullScreenContentCallback) {
        this.callback = callback
    }
    /**
     * show runs the showed and dismissed callbacks right away, so the app's dismissal handling has
     * finished when show returns.
     */
    override fun show(activity: Activity) {
        shown++
        callback?.onAdShowedFullScreenContent()
        callback?.onAdDismissedFullScreenContent()
    }
}
