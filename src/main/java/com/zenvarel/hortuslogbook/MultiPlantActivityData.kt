/*
 * A kotlinx-serializable summary per activity type, whose efficiencyGain defaults to null when
 * omitted.
 */
package com.zenvarel.hortuslogbook

import kotlinx.serialization.Serializable

@Serializable
data class MultiPlantActivityData(
    val activityType: String,
    val averagePlantsInvolved: Float,
    val totalActivities: Int,
    val efficiencyGain: Float? = null
)
