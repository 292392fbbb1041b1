package app.garden.ui

/**
 * One plot-year batch of a plant: how densely it was planted and what each plant yielded.
 */
data class DensityTrial(
    val plotId: Int,
    val year: Int,
    val density: Float,
    val yieldPerPlant: Float,
    val plantCount: Int,
)
