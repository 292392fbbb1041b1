package app.garden.ui

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd

/**
 * FullScreenContentCallback for interstitial ads managed by [AdManager].
 * Handles ad dismissal (cleanup + reload), show failure, and show success.
 *
 * @param manager The [AdManager] instance
 * @param onDismissed Callback invoked after the ad is dismissed
 */
class InterstitialAdCallback(
    private val manager: AdManager,
    private val onDismissed: () -> Unit
) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        val adManager = manager
        // The timestamp is written both when the ad shows and when it is dismissed, so the stored
        // value is the later of the two.
        adManager.adPreferences.edit().putLong("last_interstitial_timestamp", System.currentTimeMillis()).apply()
        // Drop the used ad before requesting the next one, since an interstitial is shown only
        // once.
        adManager.interstitialAd = null
        val request = AdRequest.Builder().build()
        val loadCallback = InterstitialLoadCallback(adManager)
        InterstitialAd.load(adManager.context, "ca-app-pub-0000000000000000/0000000000", request, loadCallback)
        onDismissed()
    }

    /**
     * On failure no replacement ad is requested here and the timestamp stays unchanged.
     */
    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        manager.interstitialAd = null
        onDismissed()
    }

    override fun onAdShowedFullScreenContent() {
        manager.adPreferences.edit().putLong("last_interstitial_timestamp", System.currentTimeMillis()).apply()
    }
}
