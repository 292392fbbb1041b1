/*
 * Reads the current analytics and ads consent values once each with first() and sets the dialog's
 * two switches to match; binding must be non-null when this runs.
 */
package app.garden.ui

import com.google.android.material.switchmaterial.SwitchMaterial
import kotlinx.coroutines.flow.first

suspend fun NotificationDialogFragment.syncConsentState() {
    val analytics = consentManager.analyticsEnabledFlow.first()
    val marketing = consentManager.hasAnyAdsConsentFlow.first()

    (binding!!.analyticsSwitch as SwitchMaterial).isChecked = analytics
    (binding!!.adsSwitch as SwitchMaterial).isChecked = marketing
}
