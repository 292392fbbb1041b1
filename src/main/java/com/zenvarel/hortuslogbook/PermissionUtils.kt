package com.zenvarel.hortuslogbook

import app.dispatch.ClickHandler
import app.garden.ui.OnboardingRedirectLambda
import app.garden.ui.SettingsRepository
import databinding.ActivityMainBinding

/**
 * Start-up checks and menus of MainActivity.
 */
object PermissionUtils {

    /**
     * Opens the onboarding instead of the main screen until it has been finished once.
     */
    suspend fun checkTutorialAppStart(activity: MainActivity, settingsManager: SettingsRepository) {
        OnboardingRedirectLambda(activity)()
    }

    /**
     * The menu button opens the main popup menu.
     */
    fun setupMenus(activity: MainActivity, binding: ActivityMainBinding) {
        binding.menuButton.setOnClickListener(ClickHandler(activity, 7))
    }
}
