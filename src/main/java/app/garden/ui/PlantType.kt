package app.garden.ui

/**
 * Tabs of the legend: annual plants and perennials.
 */
enum class PlantType {
    ANNUAL,
    PERENNIAL
}
