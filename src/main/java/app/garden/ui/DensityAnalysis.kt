package app.garden.ui

/**
 * Result of a planting density analysis
 */
data class DensityAnalysis(
    val optimalDensity: Float,
    val optimalYieldPerPlant: Float,
    val currentDensity: Float?,
    val currentYieldPerPlant: Float?,
    val densityTrials: List<Float>,
    val recommendedSpacing: Float?
)
