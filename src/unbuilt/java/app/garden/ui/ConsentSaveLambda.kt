package app.garden.ui

import com.google.android.material.switchmaterial.SwitchMaterial
import kotlinx.coroutines.CoroutineScope

class ConsentSaveLambda(
    private val host: NotificationDialogFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Each switch is read when the coroutine runs, so its state at that moment is saved.
        host.consentManager.syncAnalyticsConsent((host.binding.analyticsSwitch as SwitchMaterial).isChecked)
        host.consentManager.syncAdsConsent((host.binding.adsSwitch as SwitchMaterial).isChecked)
    }
}
