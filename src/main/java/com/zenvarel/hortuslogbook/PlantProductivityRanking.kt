package com.zenvarel.hortuslogbook

import kotlinx.serialization.Serializable

/**
 * Ranking entry of a plant by its total production.
 */
@Serializable
data class PlantProductivityRanking(
    val plantName: String,
    val plantVariety: String? = null,
    val totalProduction: Float,
    val isPerennial: Boolean = false
) {
    /**
     * Null variety shows the bare name; otherwise "Tomato" and "Roma" give "Tomato (Roma)".
     */
    val displayName: String
        get() = plantVariety?.let { "$plantName ($it)" } ?: plantName
}
