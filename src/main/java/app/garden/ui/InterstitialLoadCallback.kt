/*
 * Keeps the latest interstitial ad on the AdManager, and a failed load clears the field so no
 * earlier ad stays stored.
 */
package app.garden.ui

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

internal class InterstitialLoadCallback(
    private val adHolder: AdManager
) : InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        adHolder.interstitialAd = null
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        adHolder.interstitialAd = ad
    }
}
