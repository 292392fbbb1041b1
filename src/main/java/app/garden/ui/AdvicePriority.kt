package app.garden.ui

// Lowest first: SortingComparator kinds 1 and 15 compare this order to list the highest first.
enum class AdvicePriority {
    LOW,
    MEDIUM,
    HIGH
}
