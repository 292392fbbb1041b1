package app.garden.ui

import android.content.Context
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Première ouverture : lance une seule fois la vérification Premium, l'exécution
 * étant mémorisée via l'indicateur dédié dans les préférences.
 */
internal suspend fun SettingsFragment.checkPremiumOnFirstRun() {
    val prefs = requireContext().getSharedPreferences("app_state", Context.MODE_PRIVATE)

    if (!prefs.getBoolean("initial_premium_check_done", false)) {
        // The flag is saved before the check runs, so a failed or interrupted check is not retried
        // on a later opening.
        prefs.edit().putBoolean("initial_premium_check_done", true).apply()
        viewLifecycleOwner.lifecycleScope.launch {
            runInitialPremiumCheck(prefs)
        }
    }
}
