package com.zenvarel.hortuslogbook

import kotlinx.serialization.Serializable

/**
 * Seasonal gardening suggestion for a given month.
 */
@Serializable
data class SeasonalRecommendation(
    val month: Int,
    val activityType: String,
    val plantName: String?,
    val description: String,
    val priority: String = "MEDIUM"
) {
    // Planting recommendation without a plant, with medium priority
    constructor(month: Int, description: String) : this(month, "PLANTING", null, description, "MEDIUM")
}
