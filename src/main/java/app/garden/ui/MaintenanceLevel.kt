/*
 * Four levels. UNKNOWN has ordinal 0, ahead of LOW, MEDIUM and HIGH.
 */
package app.garden.ui

enum class MaintenanceLevel {
    UNKNOWN,
    LOW,
    MEDIUM,
    HIGH
}
