package app.garden.ui

import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

internal class PlanRefreshJob(
    private val viewModel: GardenPlanViewModel
) {
    suspend fun refresh() {
        try {
            // Nothing to refresh when no plan is selected.
            val prev = viewModel.selectedPlanId.value ?: return
            // Clear the value, then restore it after a short delay so it is emitted again
            viewModel.selectedPlanId.value = null

            // While the value is null, collectors see a change. Restoring prev then emits the same
            // id again.
            try {
                delay(50)
            } finally {
                viewModel.selectedPlanId.value = prev
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("GardenPlanViewModel", "Erreur lors du rafraîchissement: ${e.message}", e)
        }
    }
}
