package app.domain

/**
 * How much a plant family draws from the soil.
 */
enum class FeederLevel {
    HEAVY_FEEDER,
    MEDIUM_FEEDER,
    LIGHT_FEEDER,
    SOIL_IMPROVER
}
