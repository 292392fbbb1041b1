/*
 * Pairs a category key with a summed harvest quantity, compared by value.
 */
package app.garden.ui

data class HarvestTotal(val categoryKey: String, val totalQuantity: Float)
