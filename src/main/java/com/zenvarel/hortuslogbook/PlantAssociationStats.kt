/*
 * Serializable statistics on plant associations; every field has a default, so an instance can be
 * built empty or decoded with keys missing.
 */
package com.zenvarel.hortuslogbook

import kotlinx.serialization.Serializable

@Serializable
data class PlantAssociationStats(
    val commonAssociations: List<PlantAssociationData> = emptyList(),
    val multiPlantActivities: List<MultiPlantActivityData> = emptyList(),
    val polycultureBenefits: PolycultureAnalysis? = null,
    val averagePlantsPerActivity: Float = 0f,
    val averageActivitiesPerPlant: Float = 0f
)
