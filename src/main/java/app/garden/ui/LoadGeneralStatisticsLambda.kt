/*
 * Refreshes the view model's statistics for the selected year, moving the UI state through
 * loading, then success or failure.
 */
package app.garden.ui

import android.app.Application
import com.zenvarel.hortuslogbook.GeneralStatistics

/**
 * Chargement des statistiques générales
 */
internal suspend fun GeneralStatisticsViewModel.loadGeneralStatistics() {
        // copy keeps selectedYear, which the build call below reads.
        _uiState.value = _uiState.value.copy(isLoading = true, error = null)
        try {
            val ctx = getApplication<Application>().applicationContext
            val stats: GeneralStatistics = GardenStatsBuilder.buildGeneralStatistics(
                ctx,
                database,
                _uiState.value.selectedYear
            )
            _statistics.value = stats
            _uiState.value = _uiState.value.copy(isLoading = false, hasData = true, error = null)
        } catch (e: Exception) {
            // A failure keeps the previous _statistics but sets hasData to false; an exception
            // with no message shows the fallback text.
            _uiState.value = _uiState.value.copy(isLoading = false, hasData = false, error = e.message ?: "Unknown error occurred")
        }
    }
