/*
 * Pairs a planted plant's name and family with its date and elapsed years.
 */
package app.garden.ui

import app.domain.PlantFamily

data class PlantingRecord(
    val plantName: String,
    val family: PlantFamily,
    val plantingDate: Long,
    val yearsSinceNow: Int,
)
