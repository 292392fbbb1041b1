package app.garden.ui

import android.util.Log
import com.zenvarel.hortuslogbook.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the plots of the garden plan into the dialog's list and reports failures to the dialog.
 */
internal class FormDialogPlotLoader(
    private val dialog: ActivityFormDialog,
) {
    suspend operator fun invoke() {
        try {
            // The plan and its plots both load on IO before the list is touched, so a failure
            // leaves dialog.plots unchanged.
            val plan = withContext(Dispatchers.IO) {
                loadGardenPlan(dialog)
            } ?: return // No garden plan available

            // Now load plots from the plan
            val loadedPlots = withContext(Dispatchers.IO) {
                dialog.database.gardenPlotDao().observeByGardenPlanId(plan.id).first()
            }

            // The list is cleared and refilled back on the caller's dispatcher after both loads
            // finish.
            dialog.plots.clear()
            dialog.plots.addAll(loadedPlots)

            Log.d("ActivityFormDialog", "Parcelles chargées: ${dialog.plots.size}")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("ActivityFormDialog", "Erreur lors du chargement des parcelles: ${e.message}")
            dialog.showError(dialog.context.getString(R.string.error_loading_plots, e.message))
        }
    }

}
