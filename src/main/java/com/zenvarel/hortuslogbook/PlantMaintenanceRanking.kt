/*
 * Serializable record pairing a plant name and optional variety with its activity rate and
 * maintenance score.
 */
package com.zenvarel.hortuslogbook

import kotlinx.serialization.Serializable

@Serializable
data class PlantMaintenanceRanking(
    val plantName: String,
    val plantVariety: String? = null,
    val activitiesPerPlant: Float,
    val maintenanceScore: Int,
    val isPerennial: Boolean = false
)
