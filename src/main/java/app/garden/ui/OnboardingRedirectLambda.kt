/*
 * When onboarding is not finished, opens OnboardingActivity from MainActivity and finishes
 * MainActivity, using the first value of the settings flow.
 */
package app.garden.ui

import android.content.Intent
import com.zenvarel.hortuslogbook.MainActivity
import com.zenvarel.hortuslogbook.OnboardingActivity
import kotlinx.coroutines.flow.first

class OnboardingRedirectLambda(private val activity: MainActivity) {

    // --- send people who haven't finished onboarding there, then close this screen ---
    suspend operator fun invoke() {
        // first() suspends until the flow emits once, and the cast throws if that value is not a
        // Boolean.
        val onboardingDone = activity.settingsManager.settingsFlow.first() as Boolean
        if (!onboardingDone) {
            val intent = Intent(activity, OnboardingActivity::class.java)
            activity.startActivity(intent)
            activity.finish()
        }
    }
}
