/*
 * Immutable snapshot of the statistics screen state, replaced through copy.
 */
package app.garden.ui

data class GeneralStatisticsUiState(
    val isLoading: Boolean,
    val hasData: Boolean,
    val error: String?,
    val selectedTab: Int,
    val selectedYear: Int?
)
