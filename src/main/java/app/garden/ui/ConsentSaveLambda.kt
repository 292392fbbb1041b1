package app.garden.ui

import com.google.android.material.switchmaterial.SwitchMaterial
import kotlinx.coroutines.CoroutineScope

class ConsentSaveLambda(
    private val host: NotificationDialogFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Both switches are read before the first save suspends, while the dialog's view still
        // exists.
        val analytics = (host.binding!!.analyticsSwitch as SwitchMaterial).isChecked
        val ads = (host.binding!!.adsSwitch as SwitchMaterial).isChecked
        host.consentManager.syncAnalyticsConsent(analytics)
        host.consentManager.syncAdsConsent(ads)
    }
}
