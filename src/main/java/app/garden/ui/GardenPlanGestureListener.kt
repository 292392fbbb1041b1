/*
 * Turns touch gestures into plan-view actions depending on the view's mode, and pans the plan when
 * nothing is being dragged or resized.
 */
package app.garden.ui

import android.view.GestureDetector
import android.view.MotionEvent
import com.zenvarel.hortuslogbook.GardenPlanView

class GardenPlanGestureListener(private val planView: GardenPlanView) :
    GestureDetector.SimpleOnGestureListener() {
    /**
     * Returning true claims the gesture, so the detector goes on to report taps, scrolls and long
     * presses.
     */
    override fun onDown(e: MotionEvent) = true

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        val x = e.x
        val y = e.y
        // Tap simples: só age no modo de visualização
        if (planView.mode == GardenPlanMode.VIEW) {
            planView.handleTap(x, y)
        }
        return true
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        if (planView.mode == GardenPlanMode.EDIT) {
            planView.handleDoubleTap(e.x, e.y)
            return true
        }
        return false
    }

    override fun onLongPress(e: MotionEvent) {
        if (planView.mode == GardenPlanMode.EDIT) {
            planView.handleLongPress(e.x, e.y)
        }
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float,
    ): Boolean {
        if (planView.dragTarget == null && planView.resizeTarget == null) {
            // distanceX is the previous minus the current position, so a finger moving 10 px right
            // gives −10 and the offset grows by 10. The offsets are then clamped and the view is
            // redrawn.
            planView.offsetX -= distanceX
            planView.offsetY -= distanceY
            planView.clampOffsets()
            planView.invalidate()
            return true
        }
        return false
    }
}
