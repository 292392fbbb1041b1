package app.garden.ui

/**
 * Rotation history of a plot.
 */
data class PlotRotationHistory(
    val plotId: Long,
    val plotName: String,
    val plantingHistory: List<Planting>,
    val familyRotationMap: LinkedHashMap<Long, RotationAlert>,
    val rotationScore: Int,
)
