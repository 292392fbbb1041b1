package app.garden.ui

import com.zenvarel.hortuslogbook.MainActivity
import kotlinx.coroutines.CoroutineScope as F_2

private typealias AdShowListener = () -> Unit

class InterstitialShowLambda(
    private val callback: AdShowListener,
    private val activity: MainActivity,
    private val adHolder: AdManager
) : suspend (F_2) -> Unit {
    override suspend fun invoke(scope: F_2) {
        // The callback is attached before show so events raised while showing reach it; both calls
        // do nothing when interstitialAd is null.
        adHolder.interstitialAd?.setFullScreenContentCallback(InterstitialAdCallback(adHolder, callback))

        adHolder.interstitialAd?.show(activity)
    }
}
