package com.zenvarel.hortuslogbook

import kotlinx.serialization.Serializable

/**
 * Plant Association Value Object
 */
@Serializable
data class PlantAssociationData(
    val plantNames: List<String>,
    val associationFrequency: Int,
    val averageYield: Float,
    val efficiencyBonus: Float? = null
)
