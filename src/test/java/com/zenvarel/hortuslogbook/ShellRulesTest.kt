/*
 * Checks when MainActivity shows an interstitial after items are saved, and when no ad appears at
 * all. It uses CountingAd and the helpers in ShellTest.kt. The interstitial time limit is tested
 * by writing the last-shown time straight into the ad_preferences file. Consent is refused through
 * startMain's extra pairs, and premium is set through put.
 */
package com.zenvarel.hortuslogbook

import android.content.Context
import android.os.Looper
import app.garden.ui.SettingsRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The interstitial rule (every second save, at most one an hour) and the gates that keep ads away. */
@RunWith(RobolectricTestRunner::class)
class ShellRulesTest {

    @Before
    fun setUp() = freshApp()

    /**
     * About 20 rounds of main-looper work with short sleeps, so that work posted after the saves
     * has run before anything is counted.
     */
    private fun settle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    /**
     * Installs the ad, reports n saves, then settles, and returns the same ad so its show count
     * can be read.
     */
    private fun saves(activity: MainActivity, n: Int, ad: CountingAd): CountingAd {
        activity.adManager.interstitialAd = ad
        repeat(n) { activity.onItemSaved() }
        settle()
        return ad
    }

    @Test
    fun interstitialRefusedWithinTheHourCountRestartsAllowedAfter() {
        val activity = startMain()
        val prefs = ctx.getSharedPreferences("ad_preferences", Context.MODE_PRIVATE)
        val now = System.currentTimeMillis()
        // Last shown 59 minutes ago, inside the hour, so the two saves show nothing.
        prefs.edit().putLong("last_interstitial_timestamp", now - 59 * 60_000).commit()
        assertEquals(0, saves(activity, 2, CountingAd()).shown)

        prefs.edit().putLong("last_interstitial_timestamp", now - 61 * 60_000).commit()
        // With the last show 61 minutes ago, one save is not enough and a second one shows it. The
        // refused pair did not count toward the next show.
        assertEquals(0, saves(activity, 1, CountingAd()).shown)
        assertEquals(1, saves(activity, 1, CountingAd()).shown)
        // The shown ad is dropped, and the stored time moves to the moment it was shown.
        assertNull(activity.adManager.interstitialAd)
        assertTrue(prefs.getLong("last_interstitial_timestamp", 0) >= now)
    }

    @Test
    fun premiumUserAndRefusedAdsConsentGetNoAds() {
        // The ads-consent pair comes after the defaults in startMain, so false is what gets
        // stored.
        val refused = startMain(app.garden.ui.ConsentManager.adsConsentKey to false)
        settle()
        assertEquals(0, refused.binding.adContainer.childCount)
        assertNull(refused.adView)
        assertFalse(com.google.android.gms.ads.MobileAds.initialized)
        assertEquals(0, saves(refused, 2, CountingAd()).shown)

        freshApp()
        val activity = startMain()
        idleUntil("banner") { activity.adView != null }
        // Setting premium while the banner is up must take it down, and no later saves show an
        // interstitial.
        put(SettingsRepository.premiumUserKey to true)
        idleUntil("banner removed") { activity.binding.adContainer.childCount == 0 }
        assertNull(activity.adView)
        assertEquals(0, saves(activity, 2, CountingAd()).shown)
        assertEquals(0, saves(activity, 2, CountingAd()).shown)
    }
}
