package app.garden.ui

enum class AdvicePriority {
    HIGH,
    MEDIUM,
    LOW
}
