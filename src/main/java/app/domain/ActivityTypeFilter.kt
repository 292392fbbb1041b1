package app.domain

/**
 * The activity type chosen with the calendar chips; NONE shows every type.
 */
enum class ActivityTypeFilter(val type: ActivityType?) {
    NONE(null),
    SOWING(ActivityType.SOWING),
    PLANTING(ActivityType.PLANTING),
    HARVEST(ActivityType.HARVEST),
    MULTIPLICATION(ActivityType.MULTIPLICATION)
}
