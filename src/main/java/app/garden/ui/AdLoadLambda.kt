/*
 * Suspending block that reads one value from the settings DataStore through DataLoadLambda and,
 * unless that value is true, asks the activity's ad manager for an ad view in the banner container
 * and stores it on the activity.
 */
package app.garden.ui

import android.widget.LinearLayout
import com.zenvarel.hortuslogbook.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class AdLoadLambda(
    private val mainActivity: MainActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val dataStoreInstance = this.mainActivity.settingsManager.dataStore
        val flow = dataStoreInstance.data
        val transform = DataLoadLambda(flow, 2)
        // first() suspends until the transformed flow emits once, then stops collecting; the cast
        // throws if that value is not a Boolean.
        val isAdFree = transform.first() as Boolean
        if (!isAdFree) {
            val adManager = this.mainActivity.adManager
            val adBanner = this.mainActivity.binding.adContainer as LinearLayout
            this.mainActivity.adView = adManager.findAdView(adBanner)
        }
    }
}
