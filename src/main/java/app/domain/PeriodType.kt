package app.domain

/**
 * Types of seed and perennial periods, stored by name in the periods JSON. Seeds use the first
 * four, perennials the last four; PDF colours follow the ordinals.
 */
enum class PeriodType {
    SOWING,
    PLANTING,
    FLOWERING,
    HARVEST,
    PRUNING,
    MULTIPLICATION;

    companion object {
        val SEEDING get() = SOWING
        val REMINDER get() = PLANTING
        val WATERING get() = FLOWERING
        val BLOOM get() = PRUNING
        val DORMANT get() = MULTIPLICATION
    }
}
