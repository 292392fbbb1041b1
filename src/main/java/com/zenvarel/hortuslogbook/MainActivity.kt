/*
 * Hosts the app's single fragment container and bottom navigation, and sets up Firebase, ads,
 * consent and camera permission at startup. onCreate first sets the settings store, Firebase, the
 * view binding and the system bar appearance. It then launches coroutines for preferences, the
 * banner, consent and menus, all of which read binding and adManager. onStart repeats the tutorial
 * check and shows the consent dialog when the stored preferences call for it. Each show* method
 * swaps in a new fragment and pushes a back-stack entry. onItemSaved counts saves and requests an
 * interstitial once two have accumulated.
 */
package com.zenvarel.hortuslogbook

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.provider.Settings
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.garden.ui.AdManager
import app.BottomNavigationListener
import app.garden.ui.AppViewModel
import app.garden.ui.AppViewModelFactory
import app.CalendarFragment
import app.ConsentDialogFragment
import app.DetailFragment
import app.FirstFragment
import app.HistoryFragment
import app.garden.ui.NotesFragment
import app.PlantsFragment
import app.SecondFragment
import app.SettingsFragment
import app.SettingsStore
import app.garden.ui.SpinnerSelectionListener
import app.StatsFragment
import app.ThirdFragment
import app.UserPreferencesRepository
import com.google.android.gms.ads.AdView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.Firebase
import com.google.firebase.initialize
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.appcheck.appCheck
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory
import databinding.ActivityMainBinding
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.domain.NavigationItemType

/**
 * Hauptaktivität der App
 * Einstiegspunkt und Navigationscontainer mit Fragment-Management.
 * Verwaltet auch die Kameraberechtigung und Fragment-Transaktionen für die Navigation
 */
class MainActivity : AppCompatActivity() {

    // ==================== UI- und Werbedaten ====================
    lateinit var binding: ActivityMainBinding
    /**
     * Holds the banner returned by adManager.loadBanner, and stays null until the coroutine
     * started in onCreate finishes loading it.
     */
    var adView: AdView? = null
    lateinit var adManager: AdManager
    /**
     * Counts calls to showInterstitialAdIfReady since the last dismissed interstitial. It is reset
     * to 0 only inside the callback handed to adManager.showInterstitialAd, and it is not saved,
     * so a recreated activity starts again at 0.
     */
    private var adLoadCount = 0
    // ==================== Services und Datenquellen ====================
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Assigned in onCreate, so reading it or settingsManager before then throws
     * UninitializedPropertyAccessException, because the property is lateinit.
     */
    private lateinit var appSettings: SettingsStore
    val settingsManager get() = appSettings
    /**
     * Created on first access through AppViewModelFactory with the application, and scoped to this
     * activity, so the same instance survives configuration changes.
     */
    val viewModel: AppViewModel by viewModels { AppViewModelFactory(application) }

    companion object {
        const val DEFAULT_STATE = 0
        
        /**
         * Hilfsfunktion für das Einrichten von Spinnern in Fragmenten
         */
        fun setupSpinner(
            context: MainActivity, 
            spinner: Spinner, 
            position: Int, 
            selectedItem: NavigationItemType
        ) {
            // Liste der Spinner-Elemente
            val items = NavigationItemType.items
            // Labels are mapped from items in order, so adapter position i shows items[i]. The
            // listener receives the same list, which keeps positions and entries aligned.
            val spinnerAdapter = ArrayAdapter(
                context,
                android.R.layout.simple_spinner_item,
                items.map { it.label(context) }
            )
            
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spinner.adapter = spinnerAdapter
            
            // Aktuell gewählten Eintrag auswählen, falls vorhanden
            val index = items.indexOf(selectedItem)
            // indexOf returns -1 when selectedItem is not in the list, and the selection is then
            // left unchanged, which for a freshly set adapter is position 0.
            if (index >= 0) {
                spinner.setSelection(index)
            }

            // Listener hinzufügen
            spinner.onItemSelectedListener = SpinnerSelectionListener(
                items,
                context,
                position
            )
        }

    }
    
    // ==================== Lifecycle-Methoden ====================
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
    }
    /**
     * Order matters here: appSettings, Firebase and binding are set before any coroutine below is
     * launched, and adManager is created before the banner and consent coroutines that call it.
     * lifecycleScope coroutines start on the main thread in launch order but can interleave once
     * they suspend.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Applied before the layout is inflated for setContentView, so the inflated views pick up
        // this theme.
        setTheme(R.style.Theme_HortusLogbook) // Hauptthema explizit setzen

        appSettings = SettingsStore.getInstance(this)
        // Firebase-Initialisierung
        Firebase.initialize(this)
        // Installed right after Firebase.initialize so that App Check tokens for later Firebase
        // requests come from the Play Integrity provider.
        Firebase.appCheck.installAppCheckProviderFactory(
            PlayIntegrityAppCheckProviderFactory.getInstance()
        )

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // Beispiel-Event
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.ITEM_ID, "YOUR_PROJECT_NUMBER")
            putString(FirebaseAnalytics.Param.ITEM_NAME, "YOUR_PROJECT_ID")
        }
        // Runs on every onCreate, so a rotation or any other recreation logs the event again.
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, bundle)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Edge-to-Edge für alle Android-Versionen einrichten
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Insets-Behandlung einrichten
        val isNightMode = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

        val windowInsetsController = WindowInsetsControllerCompat(window, binding.root)

        // A light bar appearance means dark icons: in day mode isNightMode is false and both flags
        // become true, while in night mode they become false, giving light icons on the dark
        // background.
        windowInsetsController.isAppearanceLightStatusBars = !isNightMode
        windowInsetsController.isAppearanceLightNavigationBars = !isNightMode

        // Requests that both status and navigation bars be visible, since the content is drawn
        // edge to edge behind them.
        windowInsetsController.show(WindowInsetsCompat.Type.systemBars())

        // Standard-Fragment nur beim ersten Start anzeigen
        if (savedInstanceState == null) {
            // After recreation the FragmentManager restores the previous fragment itself, and
            // replacing it again would discard that state. No back-stack entry is added, so Back
            // from this first fragment leaves the activity.
            supportFragmentManager.beginTransaction()
                .replace(binding.fragmentContainer.id, FirstFragment())
                .commit()
        }

        // Anfrage der Kameraberechtigung beim ersten Start
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) 
            != PackageManager.PERMISSION_GRANTED) {
            // Returns true once the user has denied the permission before without blocking further
            // prompts, and the explanatory dialog is then shown instead of the system prompt.
            if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                showCameraPermissionDialog()
            } else {
                // The result arrives in cameraPermissionLauncher's callback, which opens the
                // settings dialog on denial.
                cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
            }
        }

        // Must exist before the banner and consent coroutines below, which call into it.
        adManager = AdManager(this)

        // Laden der Benutzeroptionen aus dem Speicher
        lifecycleScope.launch {
            // This runs in lifecycleScope, so it is cancelled if the activity is destroyed first.
            // onCreate does not wait for it.
            // Its collectors read binding and adManager, so it starts after both are set.
            AppendUserPrefsStream.getUserPrefs(this@MainActivity)
        }

        // Load banner ad
        if (adView == null) {
            lifecycleScope.launch {
                // loadBanner is given the root view, and adView is assigned only once it returns,
                // so it is null while loading is in progress.
                adView = adManager.loadBanner(binding.root)
            }
        }

        // Add-Button einrichten
        binding.addButton.setOnClickListener {
            // Prüfung der Kameraberechtigung vor dem Starten der Kamera
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) 
                == PackageManager.PERMISSION_GRANTED) {
                // The permission is checked again on each tap because it can be revoked in
                // settings while the activity is alive.
                startActivity(Intent(this, ScanActivity::class.java))
            } else {
                showCameraPermissionDialog()
            }
        }

        // Consent Management
        lifecycleScope.launch {
            // Consent gathering runs alongside the banner coroutine, and nothing here makes the
            // banner wait for it.
            adManager.gatherConsentAndInitialize()
        }
        
        // Bottom-Navigation einrichten
        binding.bottomNavigation.setOnItemSelectedListener(BottomNavigationListener(this))
        
        // Popup-Menüs für Berechtigungen, Datenimport-/export etc.
        lifecycleScope.launch {
            // Receives the activity and the binding, so the binding must already be inflated
            // above.
            PermissionUtils.setupMenus(this@MainActivity, binding)
        }
    }
    /**
     * Runs each time the activity becomes visible, so both the tutorial check and the consent
     * check repeat after returning from ScanActivity or settings.
     */
    override fun onStart() {
        super.onStart()

        // Tutorial überprüfen und Übungsfragment anzeigen
        lifecycleScope.launch {
            PermissionUtils.checkTutorialAppStart(this@MainActivity, appSettings)
        }

        // Einwilligungsdialog anzeigen, falls erforderlich
        val userPreferences = UserPreferencesRepository.getInstance(this)
        // The tag lookup comes first, so && skips the preference read when a dialog is already
        // present, for example one restored after rotation. runBlocking holds the main thread
        // until shouldShowConsentDialog returns.
        if (supportFragmentManager.findFragmentByTag("ConsentDialogFragment") == null &&
            runBlocking { userPreferences.shouldShowConsentDialog() }) {
            ConsentDialogFragment().show(supportFragmentManager, "ConsentDialogFragment")
        }
    }
    /**
     * Delegates Up to the back dispatcher, which pops the entry pushed by a show* method.
     * Returning true reports the event as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }
    // ---------------------- Kameraberechtigung Launcher ----------------------

    val cameraPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (!isGranted) {
            // On denial the user is pointed to the app settings, and a grant needs no action here.
            // The launcher is registered as a property initializer, so registration happens before
            // the activity starts, as registerForActivityResult requires.
            showCameraPermissionDialog()
        }
    }
    /**
     * Shown from three paths: the rationale case in onCreate, a denied request, and a tap on the
     * add button without permission. The positive button opens this app's details page through a
     * package: URI, and the negative button has no listener, so it only dismisses the dialog.
     */
    fun showCameraPermissionDialog() {
        MaterialAlertDialogBuilder(this)
            .setTitle(getString(R.string.camera_permission_title))
            .setMessage(getString(R.string.camera_permission_message))
            .setPositiveButton(getString(R.string.camera_permission_settings)) { _, _ ->
                // Zur Einstellungsebene navigieren, um die Berechtigung zu erteilen
                startActivity(Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    "package:$packageName".toUri()
                ))
            }
            .setNegativeButton(getString(R.string.camera_permission_cancel), null)
            .show()
    }


    // ---------------------- Navigationsfunktionen ----------------------
    fun showDetailFragment() {
        // Only this navigation method enables the Up arrow in the action bar, and a press on that
        // arrow ends in onSupportNavigateUp.
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(binding.fragmentContainer.id, DetailFragment())
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
    /**
     * Like every show* method, this builds a new fragment and pushes a back-stack entry on each
     * call, so repeated calls stack copies. For example, from FirstFragment, calling
     * showStatsFragment twice means two Back presses are needed to return.
     */
    fun showFirstFragment() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(binding.fragmentContainer.id, FirstFragment())
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }
    fun showSecondFragment() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(binding.fragmentContainer.id, SecondFragment())
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }
    fun showThirdFragment() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(binding.fragmentContainer.id, ThirdFragment())
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }
    fun showSettingsFragment() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(binding.fragmentContainer.id, SettingsFragment())
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }
    fun showStatsFragment() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(binding.fragmentContainer.id, StatsFragment())
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }
    fun showCalendarFragment() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(binding.fragmentContainer.id, CalendarFragment())
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }
    fun showPlantsFragment() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(binding.fragmentContainer.id, PlantsFragment())
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }
    fun showNotesFragment() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(binding.fragmentContainer.id, NotesFragment())
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }

    fun showHistoryFragment() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(binding.fragmentContainer.id, HistoryFragment())
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }

    /**
     * Called by editors after an item is saved; it counts toward the interstitial like every
     * other save.
     */
    fun onItemSaved() {
        // Delegates to the shared counter, so saves from any editor add up toward the same
        // interstitial.
        showInterstitialAdIfReady()
    }

    fun showInterstitialAdIfReady() {
        // Worked example: with the counter at 0, the first save gives 1 and nothing is shown,
        // while the second gives 2 and the ad is requested. The counter only returns to 0 in the
        // dismissal callback, so until that runs, every further call asks adManager to show again.
        adLoadCount++
        if (adLoadCount >= 2) {
            adManager.showInterstitialAd(this) {
                // Zähler nach dem Schließen der Anzeige zurücksetzen
                adLoadCount = 0
            }
        }
    }

}
