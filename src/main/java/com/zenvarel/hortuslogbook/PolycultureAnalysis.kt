package com.zenvarel.hortuslogbook

import kotlinx.serialization.Serializable

/**
 * Comparison of polyculture and monoculture yields.
 */
@Serializable
data class PolycultureAnalysis(
    val polycultureYieldPerM2: Float,
    val monocultureYieldPerM2: Float,
    val efficiencyGain: Float,
    val diversityBenefit: Float,
    val companionPlantingSuccessRate: Float
)
