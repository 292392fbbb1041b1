package com.zenvarel.hortuslogbook

import kotlinx.serialization.Serializable

/**
 * Tendances temporelles du potager
 */
@Serializable
data class GardenTrends(
    val yearlyProduction: Map<Int, Float> = emptyMap(),
    val monthlyActivity: Map<Int, Int> = emptyMap(),
    val seasonalDistribution: Map<String, Float> = emptyMap(),
    val productionGrowthRate: Float? = null,
    val diversityEvolution: Map<Int, Int> = emptyMap(),
    val yieldImprovement: Float? = null
)
