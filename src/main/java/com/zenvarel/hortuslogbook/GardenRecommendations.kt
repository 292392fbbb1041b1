/*
 * Bundles five kinds of garden advice lists into one value that kotlinx.serialization can encode
 * and decode.
 */
package com.zenvarel.hortuslogbook

import kotlinx.serialization.Serializable

/**
 * Because each list defaults to empty, GardenRecommendations() with no arguments is a valid result
 * with no advice, and decoding accepts input that lacks any field.
 */
@Serializable
data class GardenRecommendations(
    val suggestedVarieties: List<VarietySuggestion> = emptyList(),
    val spaceOptimization: List<SpaceOptimizationTip> = emptyList(),
    val seasonalTips: List<SeasonalRecommendation> = emptyList(),
    val associationTips: List<AssociationRecommendation> = emptyList(),
    val improvementSuggestions: List<ImprovementSuggestion> = emptyList()
)
