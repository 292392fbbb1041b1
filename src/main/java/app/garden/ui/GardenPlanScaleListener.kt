/*
 * Zooms the plan view by pinch, clamping the scale and redrawing after each step.
 */
package app.garden.ui

import android.view.ScaleGestureDetector
import com.zenvarel.hortuslogbook.GardenPlanView

class GardenPlanScaleListener(
    private val view: GardenPlanView,
) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        // For example, a scale of 4.0 times a factor of 1.5 gives 6.0, which is then clamped down
        // to 5.0.
        view.scale = detector.scaleFactor * view.scale;
        view.scale = view.scale.coerceIn(
            0.1F,
            5.0F,
        );
        view.refreshMatrix();
        view.invalidate();
        return true;
    }
}
