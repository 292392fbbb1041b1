/*
 * Snaps a CalendarView's list so one item settles after scrolling or a fling. A fling goes through
 * findTargetSnapPosition, which stores its chosen position in pendingPosition for the next
 * findSnapView to consume once. Without a pending position, findSnapView uses the one-shot
 * direction request to stay on the found view or move to its neighbour.
 * calculateDistanceToFinalSnap then turns the chosen view into per-axis distances from helpers
 * cached per layout manager.
 */
package app.calendar

import android.view.View
import androidx.recyclerview.widget.A_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.P_2
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.kizitonwose.calendar.view.CalendarView
import kotlin.math.abs

class CalendarSnapHelper : SnapHelper() {
    private var calendarView: CalendarView? = null

    private val scrollListener = A_2(this, 2)

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        super.attachToRecyclerView(recyclerView)
        // The old view's t0 drops scrollListener before the field is replaced, then the same
        // listener goes to the new view through j. A non-CalendarView argument makes the cast
        // throw.
        calendarView?.run { t0?.remove(scrollListener) }
        calendarView = recyclerView as CalendarView?
        recyclerView?.j(scrollListener)
    }

    private var verticalHelper: P_2? = null
    private var horizontalHelper: P_2? = null

    /**
     * One-shot request, read and cleared by the next findSnapView without a pending position; null
     * keeps the found view.
     */
    var direction: SnapDirection? = null
    /**
     * Set by findTargetSnapPosition and cleared on first use, so a fling target is honoured once.
     */
    private var pendingPosition: Int? = null

    override fun calculateDistanceToFinalSnap(
        lm: RecyclerView.LayoutManager,
        targetView: View,
    ): IntArray? =
        intArrayOf(
            when {
                lm.d() ->
                    getHorizontalHelper(lm)
                        .run { g(targetView).minus((b as RecyclerView.LayoutManager).E()) }

                else -> 0
            },
            when {
                lm.e() ->
                    getVerticalHelper(lm)
                        .run { g(targetView).minus((b as RecyclerView.LayoutManager).G()) }

                else -> 0
            },
        )

    override fun findSnapView(lm: RecyclerView.LayoutManager): View? =
        when {
            // Check for a manually calculated target View
            pendingPosition != null -> {
                // Get the target position
                val targetSnapPosition = pendingPosition!!
                pendingPosition = null
                lm.q(targetSnapPosition)
            }

            else -> {
                val dir = direction
                // Cleared at once so each direction request affects only this snap.
                direction = null

                val orientationHelper =
                    when ((lm as LinearLayoutManager).p) {
                        RecyclerView.HORIZONTAL -> getHorizontalHelper(lm)
                        RecyclerView.VERTICAL -> getVerticalHelper(lm)
                        else -> throw IllegalStateException()
                    }
                // Shadows the direction field and gives the step to the neighbour: -1 when lm.t is
                // set, otherwise 1.
                val direction =
                    when {
                        lm.t -> -1
                        else -> 1
                    }
                val snapPosition =
                    when {
                        lm.t -> lm.O0()
                        else -> lm.N0()
                    }
                val snapView = lm.q(snapPosition) ?: return null

                val offset = orientationHelper.g(snapView).minus(orientationHelper.m())
                // A zero offset returns null, so no snap happens whatever direction was requested.
                if (offset == 0) {
                    return null
                }

                // A view counts as aligned when its offset is within 10% of its measured size
                when (dir) {
                    null -> snapView
                    SnapDirection.NEXT -> when {
                        // NEXT moves on once the offset reaches a tenth of e(snapView). With e()
                        // of 1000, an offset of -150 gives 150 >= 100 and picks the neighbour,
                        // while -80 keeps snapView. The neighbour index is clamped into 0 until
                        // B().
                        abs(offset) >= orientationHelper.e(snapView) * .1f ->
                            lm.q((snapPosition + direction).coerceIn(0 until lm.B()))

                        else -> snapView
                    }

                    SnapDirection.CLOSEST -> {
                        // A neighbour offset of 60 against e() of 1000 gives 60 <= 100, so the
                        // neighbour wins; with no neighbour view, snapView is kept.
                        val nextView =
                            lm.q((snapPosition + direction).coerceIn(0 until lm.B())) ?: return snapView
                        when {
                            abs(orientationHelper.g(nextView).minus(orientationHelper.m())) <=
                                orientationHelper.e(nextView) * .1f -> nextView

                            else -> snapView
                        }
                    }

                    SnapDirection.NONE -> snapView
                }
            }
        }

    /**
     * Starts from O0() when t is set, else N0(), and steps one item on when velocity along the
     * axis picked by d() is positive. With t false, base 4, positive velocityX and B() of 5, the
     * result 5 is clamped back to 4. If B() is 0 the range is empty and coerceIn throws
     * IllegalArgumentException.
     */
    override fun findTargetSnapPosition(
        layoutManager: RecyclerView.LayoutManager,
        velocityX: Int,
        velocityY: Int,
    ): Int = (layoutManager as LinearLayoutManager)
        .run {
            (if (layoutManager.t) layoutManager.O0()
                else layoutManager.N0()).let {
                    when {
                        when { // If scroll is horizontal
                            layoutManager.d() ->
                                velocityX > 0

                            else -> velocityY > 0
                        } -> it.plus(if (layoutManager.t) -1 else 1)
                        else -> it
                    }
                }
            }
        .coerceIn(0 until layoutManager.B())
        .also { pendingPosition = it }

    /**
     * Keeps the cached helper only while its b matches layoutManager, otherwise stores a new one
     * built with 0; the vertical getter uses 1.
     */
    private fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper =
        horizontalHelper
            .takeIf { it?.b == layoutManager }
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
        verticalHelper
            .takeIf { it?.b == layoutManager }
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
