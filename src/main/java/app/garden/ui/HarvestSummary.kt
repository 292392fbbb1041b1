/*
 * Holds a plant's name, category key, recent-harvest text and Float total.
 */
package app.garden.ui

data class HarvestSummary(val name: String, val categoryKey: String, val lastHarvests: String, val total: Float)
