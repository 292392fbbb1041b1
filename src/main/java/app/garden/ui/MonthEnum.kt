package app.garden.ui

/**
 * Seasons of the garden year.
 */
enum class MonthEnum {
    SPRING,
    SUMMER,
    AUTUMN,
    WINTER
}
