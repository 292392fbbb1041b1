package com.zenvarel.hortuslogbook

import android.app.Application
import androidx.work.Configuration
import androidx.work.WorkManager
import app.SettingsStore
import app.UserPreferencesRepository
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.firebase.FirebaseApp
import kotlinx.coroutines.runBlocking

/**
 * Hauptanwendungsklasse
 * Wird beim Starten der App:
 * - Speicher für Einstellungen initialisieren
 * - Firebase initialisieren
 * - Laden von Nutzerpräferenzen
 */
class MyApplication : Application() {

    // Speicherzugriff für persistente Daten
    lateinit var settingsStore: SettingsStore
    val settingsManager get() = settingsStore

    override fun onCreate() {
        super.onCreate()
        
        // Speicherinitialisierung
        settingsStore = SettingsStore.getInstance(this)
        // Firebase initialisieren
        FirebaseApp.initializeApp(this)

        // Laden von Benutzereinstellungen und deren Anwendung
        val userPrefsStream = UserPreferencesRepository.getInstance(this)
        // This holds Application.onCreate until stored preferences are applied, so every activity
        // starts with them in effect.
        runBlocking {
            userPrefsStream.applyStoredPreferences()
        }

        MobileAds.initialize(this)
        // An empty builder sets no request restrictions for ad loading.
        MobileAds.setRequestConfiguration(RequestConfiguration.Builder().build())

        // WorkManager initialisieren; eine bereits erfolgte Initialisierung wird ignoriert
        try {
            // This is the default configuration, with no custom worker factory or executor.
            val config = Configuration.Builder().build()
            WorkManager.initialize(this, config)
        } catch (e: IllegalStateException) {
        }
    }
    
    companion object
}
