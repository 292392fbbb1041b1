package app.garden.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.zenvarel.hortuslogbook.MainActivity
import com.zenvarel.hortuslogbook.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private typealias AdInitCoroutine = InterstitialAdLoader
private typealias AdSuppressionCheck = AdQueryCoroutine

/** Simple manager for banner ads using the Google Mobile Ads SDK */
class AdManager(internal val context: Context) {

    internal var interstitialAd: InterstitialAd? = null
    private val adStore = SettingsRepository.getInstance(context)

    internal val adViews = mutableListOf<AdView>()

    /**
     * Main dispatcher, so the init work below starts on the UI thread.
     */
    val scope = CoroutineScope(Dispatchers.Main)

    internal val adPreferences =
        context.getSharedPreferences("ad_preferences", Context.MODE_PRIVATE)

    init {
        scope.launch { AdInitCoroutine(this@AdManager).run() }
    }

    /**
     * Ads are suppressed for a premium user and while the ads consent is refused.
     */
    internal suspend fun adsSuppressed(): Boolean {
        val preferences = adStore.dataStore.data.first()
        return preferences[SettingsRepository.premiumUserKey] == true ||
            preferences[ConsentManager.adsConsentKey] == false
    }

    /**
     * Loads the banner into the ad container inside [root].
     */
    suspend fun loadBanner(root: View): AdView? = findAdView(root.findViewById<ViewGroup>(R.id.adContainer)!!)

    /**
     * Applies the stored consent choices, then starts the ads SDK unless ads are suppressed.
     */
    suspend fun gatherConsentAndInitialize() {
        ConsentManager.getInstance(context).checkAndApplyConsent()
        if (!adsSuppressed()) {
            MobileAds.initialize(context)
        }
    }

    /**
     * Shows the loaded interstitial when InterstitialAdHandler allows it; [onDone] runs when it is
     * closed or skipped.
     */
    fun showInterstitialAd(activity: MainActivity, onDone: () -> Unit) {
        scope.launch { InterstitialAdHandler(onDone, activity, this@AdManager).run() }
    }

    /**
     * For a premium user: removes every banner and drops the loaded interstitial.
     */
    suspend fun removeBannerAndShowInterstitial() {
        AdViewDisposer(this)(scope)
        interstitialAd = null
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
                BannerAdLambda(container, this@AdManager)(this)
            }
    }

    companion object
}
