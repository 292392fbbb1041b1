/*
 * Immutable result holding neighbor impacts split into favorable and unfavorable lists, plus
 * nullable spacing and yield averages.
 */
package app.garden.ui

data class ProximityAnalysis(
    val favorableNeighbors: List<NeighborImpact>,
    val unfavorableNeighbors: List<NeighborImpact>,
    val optimalSpacing: Float?,
    val averageYieldWithGoodNeighbors: Float?,
    val averageYieldWithBadNeighbors: Float?
)
