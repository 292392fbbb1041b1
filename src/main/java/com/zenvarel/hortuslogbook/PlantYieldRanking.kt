package com.zenvarel.hortuslogbook

import kotlinx.serialization.Serializable

/**
 * Ranking entry of a plant by its yield per square meter.
 */
@Serializable
data class PlantYieldRanking(
    val plantName: String,
    val plantVariety: String? = null,
    val yieldPerSquareMeter: Float,
    val cultivatedArea: Float,
    val isPerennial: Boolean = false
)
