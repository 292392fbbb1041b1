package app.garden.ui

import com.zenvarel.hortuslogbook.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InterstitialAdHandler(
    private val onDone: () -> Unit,
    private val activity: MainActivity,
    private val owner: AdManager
) {
    // Skips the ad when ads are removed, none is loaded, or one was shown within the last hour.
    suspend fun run() {
        // The ad-removal query runs on the IO dispatcher.
        val isRemoved = withContext(Dispatchers.IO) {
            AdQueryCoroutine(owner).run()
        }
        if (isRemoved || owner.interstitialAd == null) {
            onDone()
            return
        }
        // 3600000 ms is one hour. A missing timestamp reads as 0, so the first ad is allowed.
        if (System.currentTimeMillis() - owner.adPreferences.getLong(
                "last_interstitial_timestamp",
                0L
            ) < 3600000L
        ) {
            onDone()
            return
        }
        // Showing the ad is switched to the main thread.
        withContext(Dispatchers.Main) {
            InterstitialShowLambda(onDone, activity, owner)(this)
        }
    }
}
