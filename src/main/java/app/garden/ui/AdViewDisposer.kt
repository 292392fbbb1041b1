/*
 * Tears down every ad view the AdManager holds: each is detached from its parent and destroyed,
 * then the list is emptied.
 */
package app.garden.ui

import android.view.ViewGroup
import kotlinx.coroutines.CoroutineScope

class AdViewDisposer(private val holder: AdManager) : suspend (CoroutineScope) -> Unit {

        override suspend operator fun invoke(dialog: CoroutineScope) {
            for (adView in holder.adViews) {
                (adView.parent as? ViewGroup)?.removeView(adView)
                adView.destroy()
            }
            holder.adViews.clear()
        }
    }
