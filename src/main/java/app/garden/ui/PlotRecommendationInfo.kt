package app.garden.ui

/**
 * Classe de données pour lier un plan à son analyse et sa recommandation.
 */
data class PlotRecommendationInfo(
    val plotAnalysis: PlotRotationHistory,
    val recommendation: PlantInfo,
    val isCurrentlyEmpty: Boolean,
    val sortOrder: Int
)
