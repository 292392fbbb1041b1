/*
 * Bundles five separate plant ranking lists into one value that kotlinx.serialization can encode
 * and decode.
 */
package com.zenvarel.hortuslogbook

import kotlinx.serialization.Serializable

/**
 * Every list defaults to empty, so decoding input that lacks any of these fields gives an empty
 * list instead of failing.
 */
@Serializable
data class GardenRankings(
    val topProductivePlants: List<PlantProductivityRanking> = emptyList(),
    val bestYieldPerArea: List<PlantYieldRanking> = emptyList(),
    val mostCultivatedPlants: List<PlantFrequencyRanking> = emptyList(),
    val leastMaintenancePlants: List<PlantMaintenanceRanking> = emptyList(),
    val efficiencyRanking: List<PlantEfficiencyRanking> = emptyList()
)
