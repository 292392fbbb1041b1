package app.garden.ui

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InterstitialAdLoader(private val manager: AdManager) {

    /**
     * Loads an interstitial ad asynchronously.
     *
     * This function first runs [AdQueryCoroutine] on the IO dispatcher.
     * If it returns false, it builds an [AdRequest] and loads the ad
     * using [InterstitialAd.load], reporting to [InterstitialLoadCallback].
     */
    suspend fun run() = load()

    suspend fun load() {
        // The query's result decides whether to load at all. True skips the ad request entirely.
        val skip = withContext(
            Dispatchers.IO,
            AdQueryCoroutine(manager)
        ) as Boolean
        if (!skip) {
            val request = AdRequest.Builder().build()
            // Returns at once. The loaded ad or the failure reaches InterstitialLoadCallback, not
            // this function.
            InterstitialAd.load(
                manager.context,
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                request,
                InterstitialLoadCallback(manager)
            )
        }
    }
}
