/*
 * Holds one serializable improvement suggestion whose effort and priority are free strings
 * defaulting to MEDIUM; the one-argument constructor builds a high-priority productivity
 * suggestion with expected impact 20.
 */
package com.zenvarel.hortuslogbook

import kotlinx.serialization.Serializable

/**
 * Only primary-constructor properties are serialized, so an object built through the secondary
 * constructor is encoded like one built by passing those five values directly.
 */
@Serializable
data class ImprovementSuggestion(
    val area: String,
    val description: String,
    val expectedImpact: Float? = null,
    val effort: String = "MEDIUM",
    val priority: String = "MEDIUM"
) {
    // Constructeur secondaire : suggestion de productivité à priorité haute
    constructor(description: String) : this(
        area = "PRODUCTIVITY",
        description = description,
        expectedImpact = 20f,
        effort = "MEDIUM", 
        priority = "HIGH"
    )
}
