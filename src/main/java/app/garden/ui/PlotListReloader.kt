package app.garden.ui

import kotlinx.coroutines.flow.first

/**
 * Reloads the seeds linked to the activity [plotId] into the seed selection of
 * [ActivityFormDialog].
 */
class PlotListReloader(
    private val owner: ActivityFormDialog,
    private val plotId: Long
) {
    suspend fun reload(): Boolean {
        // Read before clearing, so a failed read leaves the current rows untouched.
        val raw = owner.database.activityPlantAssociationDao().seedsForActivity(plotId).first()
        owner.selectedSeeds.clear()
        return owner.selectedSeeds.addAll(raw)
    }
}
