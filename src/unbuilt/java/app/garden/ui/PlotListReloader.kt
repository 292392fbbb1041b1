package app.garden.ui

import app.garden.form.ActivityFormDialog
import kotlinx.coroutines.flow.first

/**
 * Reloads the rows for [plotId] into the association list of
 * [ActivityFormDialog].
 */
class PlotListReloader(
    private val owner: ActivityFormDialog,
    private val plotId: Long
) {
    suspend fun reload(): Boolean {
        // Read before clearing, so a failed read leaves the current rows untouched.
        val raw = owner.saverLazy.value.dao.observeForPlot(plotId).first()
        owner.associations.clear()
        return owner.associations.addAll(raw)
    }
}
