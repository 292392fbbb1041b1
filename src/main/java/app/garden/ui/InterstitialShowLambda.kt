/*
 * Suspend function object that, when run in a coroutine, attaches a full-screen callback to the
 * holder's interstitial ad and then shows it over the activity.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.MainActivity
import kotlinx.coroutines.CoroutineScope

private typealias AdShowListener = () -> Unit

class InterstitialShowLambda(
    private val callback: AdShowListener,
    private val activity: MainActivity,
    private val adHolder: AdManager
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The callback is set before show so that the shown ad reports its events; a null ad skips
        // both calls.
        adHolder.interstitialAd?.setFullScreenContentCallback(InterstitialAdCallback(adHolder, callback))

        adHolder.interstitialAd?.show(activity)
    }
}
