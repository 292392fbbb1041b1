package com.zenvarel.hortuslogbook

import kotlinx.serialization.Serializable

/**
 * Modèles de données pour les statistiques générales du potager
 */
@Serializable
data class GeneralStatistics(
    val gardenOverview: GardenOverviewStats,
    val rankings: GardenRankings,
    val trends: GardenTrends,
    val associations: PlantAssociationStats,
    val recommendations: GardenRecommendations
)
