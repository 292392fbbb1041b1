/*
 * Coroutine body that saves a plant placement through the fragment's view model, passing true, and
 * only then calls observeSelectedId on the fragment.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.PlantPlacement
import kotlinx.coroutines.CoroutineScope

internal class PlacementSaveLambda(
    private val fragment: GardenPlanFragment,
    private val placement: PlantPlacement
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = fragment.viewModel
        viewModel.updatePlacement(placement, true)
        fragment.observeSelectedId()
    }
}
