package com.zenvarel.hortuslogbook

import kotlinx.serialization.Serializable

/**
 * A variety worth trying, with the reason it is suggested.
 */
@Serializable
data class VarietySuggestion(
    val plantName: String,
    val variety: String?,
    val reason: String
)
