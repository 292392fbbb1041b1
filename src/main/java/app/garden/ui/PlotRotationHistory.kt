package app.garden.ui

import app.domain.PlantFamily

/**
 * Rotation history of a plot.
 */
data class PlotRotationHistory(
    val plotId: Long,
    val plotName: String,
    val plantingHistory: List<PlantingRecord>,
    val lastUsedFamilies: Map<PlantFamily, Long>,
    val rotationScore: Int,
)
