/*
 * Runs the settings premium check: if billing reports premium, it launches AdViewDisposer and
 * shows a thank-you toast the first time only.
 */
package app.garden.ui

import android.content.SharedPreferences
import com.zenvarel.hortuslogbook.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal suspend fun SettingsFragment.runInitialPremiumCheck(prefs: SharedPreferences) = showPremiumMessage(this, prefs)

private suspend fun showPremiumMessage(fragment: SettingsFragment, prefs: SharedPreferences) {
        val billingManager = fragment.billingManager
        // first suspends until the flow gives one value and reads only that one; the cast throws
        // if the value is not a Boolean.
        val isPremium = billingManager.premiumStateFlow.first() as Boolean
        if (isPremium) {
            val adManager = AdManager(fragment.requireContext())
            adManager.scope.launch(Dispatchers.Main, block = AdViewDisposer(adManager))
            if (!prefs.getBoolean("has_seen_premium_message", false)) {
                android.widget.Toast.makeText(
                    fragment.getContext(),
                    fragment.getString(R.string.premium_thank_you),
                    android.widget.Toast.LENGTH_LONG
                ).show()
                // Storing the flag after the toast keeps it from showing again; apply writes the
                // change asynchronously.
                prefs.edit().putBoolean("has_seen_premium_message", true).apply()
            }
        }
    }
