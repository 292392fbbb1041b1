package app.garden.ui

import android.app.Application
import com.zenvarel.hortuslogbook.GeneralStatistics

/**
 * Chargement des statistiques générales
 */
private suspend fun GardenViewModel4.loadGeneralStatistics() {
        // Any old error is cleared so only progress shows while loading.
        mutableUiState.value = mutableUiState.value.copy(isLoading = true, error = null)
        try {
            val ctx = getApplication<Application>().applicationContext
            val stats: GeneralStatistics = GardenStatsBuilder.buildGeneralStatistics(
                ctx,
                database,
                mutableUiState.value.selectedYear
            )
            mutableSelectedId.value = stats
            mutableUiState.value = mutableUiState.value.copy(isLoading = false, hasData = true, error = null)
        } catch (e: Exception) {
            // On failure hasData drops to false; an exception without a message shows a generic
            // text.
            mutableUiState.value = mutableUiState.value.copy(isLoading = false, hasData = false, error = e.message ?: "Unknown error occurred")
        }
    }
