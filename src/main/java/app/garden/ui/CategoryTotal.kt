package app.garden.ui

/**
 * One row of the harvest sum per category (ActivityQuery 0).
 */
data class CategoryTotal(val categoryKey: String, val totalQuantity: Float)
