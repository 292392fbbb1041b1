package app.garden.ui

/**
 * How regularly a plant is tended; the statistics screen picks its text by ordinal.
 */
enum class RegularityLevel {
    UNKNOWN,
    REGULAR,
    MODERATE,
    IRREGULAR
}
