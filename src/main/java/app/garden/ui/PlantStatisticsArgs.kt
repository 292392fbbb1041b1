/*
 * Carries one plant's identity, display fields and type keys to the statistics screen.
 */
package app.garden.ui

data class PlantStatisticsArgs(
    val plantId: Int,
    val plantName: String,
    val plantVariety: String?,
    val plantPhotoPath: String?,
    val isPerennial: Boolean,
    val plantTypeKey: String?,
    val productCategoryKey: String?
)
