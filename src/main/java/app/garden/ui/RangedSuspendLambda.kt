/*
 * Suspend function object that calls PlantPlacementDialog.savePlacements with its owner and the
 * from and to values it was built with.
 */
package app.garden.ui

import planting.PlantPlacementDialog
import kotlinx.coroutines.CoroutineScope

class RangedSuspendLambda(private val owner: PlantPlacementDialog, private val from: Int, private val to: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PlantPlacementDialog.savePlacements(owner, from, to)
    }
}
