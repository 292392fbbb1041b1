/*
 * Immutable advice entry; priority, category and plants default to LOW, ROTATION and empty.
 */
package app.garden.ui

data class AdviceItem(
    val title: String,
    val description: String,
    val priority: AdvicePriority = AdvicePriority.LOW,
    val type: AdviceCategory = AdviceCategory.ROTATION,
    val plants: List<Any> = emptyList(),
    val isGroupedPlantActivity: Boolean = false
)
