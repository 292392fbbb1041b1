/*
 * Computes the per-axis distance a SnapHelper scrolls to settle on a target view, keeping one
 * cached helper object per axis. Each component is the helper's g value for the view minus a value
 * read from the helper's b layout manager, and is 0 when d() or e() is false.
 */
package app.calendar

import android.view.View
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.P_2
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

class CalendarDistanceSnapHelper : SnapHelper() {
    private var verticalHelper: P_2? = null
    private var horizontalHelper: P_2? = null

    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View,
    ): IntArray? =
        intArrayOf(
            when {
                layoutManager.d() ->
                    getHorizontalHelper(layoutManager)
                        .run { g(targetView).minus((b as RecyclerView.LayoutManager).E()) }

                else -> 0
            },
            when {
                layoutManager.e() ->
                    getVerticalHelper(layoutManager)
                        .run { g(targetView).minus((b as RecyclerView.LayoutManager).G()) }

                else -> 0
            },
        )

    /**
     * Reuses the cached helper only while its b is this layout manager; otherwise it stores a new
     * one built with 0, or with 1 in the vertical getter.
     */
    private fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper =
        horizontalHelper ?.takeIf { it.b == layoutManager }
            .let {
                horizontalHelper =
                    it ?: P_2(
                        layoutManager,
                        0,
                    )
                horizontalHelper
            }
            ?: throw UninitializedPropertyAccessException("horizontalHelper")

    private fun getVerticalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper =
        verticalHelper ?.takeIf { it.b == layoutManager }
            .let {
                verticalHelper =
                    it ?: P_2(
                        layoutManager,
                        1,
                    )
                verticalHelper
            }
            ?: throw UninitializedPropertyAccessException("verticalHelper")
}
