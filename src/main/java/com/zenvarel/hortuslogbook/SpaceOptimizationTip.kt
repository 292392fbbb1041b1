/*
 * Describes one space-saving suggestion, optionally tied to a plot, with an estimated gain and a
 * priority defaulting to MEDIUM.
 */
package com.zenvarel.hortuslogbook

import kotlinx.serialization.Serializable

@Serializable
data class SpaceOptimizationTip(
    val plotId: Int?,
    val plotName: String?,
    val recommendation: String,
    val potentialGain: Float? = null,
    val priority: String = "MEDIUM"
) {
    /**
     * Builds a tip with no plot, gain 25 and priority MEDIUM.
     */
    constructor(recommendation: String) : this(
        plotId = null,
        plotName = null,
        recommendation = recommendation,
        potentialGain = 25f
    )
}
