package app.garden.ui

/** Yield impact attributed to a neighboring plant. */
data class NeighborImpact(
    val neighborName: String,
    val yieldImpactPercent: Int,
    val sampleSize: Int,
    val averageDistance: Float?
)
