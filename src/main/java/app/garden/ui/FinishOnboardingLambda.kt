/*
 * Records in the preferences DataStore that onboarding is complete, then opens MainActivity and
 * closes the onboarding screen. FinishOnboardingLambda wraps that call for code that holds only
 * the activity.
 */
package app.garden.ui

import android.content.Intent
import androidx.datastore.preferences.core.edit
import com.zenvarel.hortuslogbook.MainActivity
import com.zenvarel.hortuslogbook.OnboardingActivity
import app.garden.ui.SettingsRepository as SettingsManager

/**
 * Marque l'onboarding comme terminé, puis ouvre MainActivity et ferme cette activité.
 */
internal suspend fun OnboardingActivity.finishOnboarding() {
    // edit suspends until the change is written, so the flag is stored before the next activity
    // starts.
    settingsManager.dataStore.edit { preferences ->
        preferences[SettingsManager.ONBOARDING_COMPLETED] = true
    }
    val intent = Intent(this, MainActivity::class.java)
    startActivity(intent)
    finish()
}

internal class FinishOnboardingLambda(private val activity: OnboardingActivity) {
    suspend fun run() = activity.finishOnboarding()
}
