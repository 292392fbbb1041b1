package app.garden.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/**
 * Decides whether the consent dialog shows (UserPreferencesRepository.shouldShowConsentDialog).
 */
class ConsentDialogCheck(private val analyticsFlow: Flow<Boolean>, private val adsFlow: Flow<Boolean>) {

    // True only when neither flow yields true; the second flow is read only when the first yields false.
    suspend fun checkAndApplyConsent(): Boolean {
        val isAnalyticsConsentGiven = analyticsFlow.first()
        if (isAnalyticsConsentGiven) {
            return false
        }
        // Reached only when analytics consent is false.
        val isAdsConsentGiven = adsFlow.first()

        return !isAdsConsentGiven
    }
}
