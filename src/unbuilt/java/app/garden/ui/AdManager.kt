package app.garden.ui

import android.content.Context
import android.view.ViewGroup
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Simple manager for banner ads using the Google Mobile Ads SDK */
class AdManager(private val context: Context) {

    private var interstitialAd: InterstitialAd? = null
    private val adStore = AdStore.create(context)

    private val adViews = mutableListOf<AdView>()

    /**
     * Main dispatcher, so the init work below starts on the UI thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    private val adPreferences =
        context.getSharedPreferences("ad_preferences", Context.MODE_PRIVATE)

    init {
        scope.launch { AdInitCoroutine(this@AdManager).run() }
    }

    /**
     * Returns the banner already attached to [container], or creates a new one on the main thread.
     * Returns null when ads are suppressed.
     */
    suspend fun findAdView(container: ViewGroup): AdView? {

        // The suppression check runs on IO so it stays off the main thread.
        if (withContext(Dispatchers.IO) { AdSuppressionCheck(this@AdManager).run() }) {
            return null // Skip ads when suppressed
        }
        // Reuses a banner already attached to this container before creating one.
        return adViews.firstOrNull { it.parent == container }
            ?: withContext(Dispatchers.Main) {
                // Create new ad view
                BannerAdCreation(container, this@AdManager).run()
            }
    }

    companion object
}
