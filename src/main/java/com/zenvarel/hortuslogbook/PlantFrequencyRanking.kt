/*
 * Serializable frequency ranking entry; decoding needs every field except plantVariety and
 * isPerennial, which have defaults.
 */
package com.zenvarel.hortuslogbook

import kotlinx.serialization.Serializable

@Serializable
data class PlantFrequencyRanking(
    val plantName: String,
    val plantVariety: String? = null,
    val cultivationCount: Int,
    val totalQuantity: Int,
    val isPerennial: Boolean = false
)
