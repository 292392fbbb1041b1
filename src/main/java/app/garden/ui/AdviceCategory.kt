package app.garden.ui

/**
 * Tabs of the planting advice screen.
 */
enum class AdviceCategory {
    SOWING,
    PLANTING,
    FLOWERING,
    HARVEST,
    PRUNING,
    MULTIPLICATION,
    COMPANION_PLANTING,
    ROTATION
}
