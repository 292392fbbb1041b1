/*
 * Builds a banner AdView inside the given container. Any existing children are removed first, so
 * only the new banner is shown. The view is added at full width and content height, an ad request
 * is started, and the view is recorded in the manager's adViews list.
 */
package app.garden.ui

import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import kotlinx.coroutines.CoroutineScope

internal class BannerAdLambda(
    private val container: ViewGroup,
    private val adManager: AdManager
) : suspend (CoroutineScope) -> AdView {
    override suspend fun invoke(scope: CoroutineScope): AdView {
        if (container.childCount > 0) container.removeAllViews()
        return AdView(adManager.context).apply {
            adUnitId = "ca-app-pub-0000000000000000/0000000000"
            setAdSize(AdSize.BANNER)
            container.addView(this, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ))
            loadAd(AdRequest.Builder().build())
            adManager.adViews.add(this)
        }
    }
}
