package app.garden.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

private object X_2 {
    suspend fun i(flow: Flow<*>): Any? = flow.first()
}

/**
 * Decides whether the consent dialog shows (UserPreferencesRepository.shouldShowConsentDialog).
 */
class ConsentDialogCheck(private val analyticsFlow: Flow<Boolean>, private val adsFlow: Flow<Boolean>) {

    // True only when neither flow yields true; the second flow is read only when the first yields false.
    suspend fun checkAndApplyConsent(): Boolean {
        // The cast throws if the value read is null or not a Boolean.
        val isAnalyticsConsentGiven = X_2.i(analyticsFlow) as Boolean
        if (isAnalyticsConsentGiven) {
            return false
        }
        // Reached only when analytics consent is false.
        val isAdsConsentGiven = X_2.i(adsFlow) as Boolean

        return !isAdsConsentGiven
    }
}
