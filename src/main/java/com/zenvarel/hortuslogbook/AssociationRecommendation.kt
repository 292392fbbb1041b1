/*
 * Serializable suggestion of companion plants and their benefits for one primary plant. Difficulty
 * defaults to MEDIUM.
 */
package com.zenvarel.hortuslogbook

import kotlinx.serialization.Serializable

@Serializable
data class AssociationRecommendation(
    val primaryPlant: String,
    val companionPlants: List<String>,
    val benefits: List<String>,
    val expectedImprovement: Float? = null,
    val difficulty: String = "MEDIUM"
)
