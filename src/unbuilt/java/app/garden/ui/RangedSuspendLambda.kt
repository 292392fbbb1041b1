package app.garden.ui

import planting.PlantPlacementDialog
import u4.F_2

/**
 * Runs savePlacements for owner with the from and to values captured at construction.
 */
class RangedSuspendLambda(private val owner: PlantPlacementDialog, private val from: Int, private val to: Int) : suspend (F_2) -> Unit {
    override suspend fun invoke(scope: F_2) {
        PlantPlacementDialog.savePlacements(owner, from, to)
    }
}
