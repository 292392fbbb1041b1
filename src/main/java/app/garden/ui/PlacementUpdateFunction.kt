package app.garden.ui

import androidx.lifecycle.lifecycleScope
import com.zenvarel.hortuslogbook.GardenPlot
import com.zenvarel.hortuslogbook.PlantPlacement
import kotlinx.coroutines.launch

// Kind 0 updates a plot, any other kind a plant placement, each with two float values.
fun createPlacementUpdateFunction(
    kind: Int,
    fragment: GardenPlanFragment,
): (Any?, Any?, Any?) -> Unit =
    when (kind) {
        0 -> {
            { target, first, second ->
                val plot = target as GardenPlot
                // Both values must be Floats, or the cast throws before anything launches.
                val firstValue = first as Float
                val secondValue = second as Float
                // Returns at once. The update runs in the fragment's lifecycle scope and is
                // cancelled along with it.
                fragment.lifecycleScope.launch {
                    GardenPlotCoroutine(fragment, plot, firstValue, secondValue).run()
                }
            }
        }
        else -> {
            { target, first, second ->
                val placement = target as PlantPlacement
                val firstValue = first as Float
                val secondValue = second as Float
                fragment.lifecycleScope.launch {
                    // Unlike the plot update, the fragment is passed last here.
                    MovePlacementAction(placement, firstValue, secondValue, fragment)(this)
                }
            }
        }
    }
