/*
 * Serializable efficiency ranking entry for a plant; only plantVariety and isPerennial may be
 * absent when decoding.
 */
package com.zenvarel.hortuslogbook

import kotlinx.serialization.Serializable

@Serializable
data class PlantEfficiencyRanking(
    val plantName: String,
    val plantVariety: String? = null,
    val efficiencyRatio: Float,
    val totalProduction: Float,
    val totalActivities: Int,
    val isPerennial: Boolean = false
)
