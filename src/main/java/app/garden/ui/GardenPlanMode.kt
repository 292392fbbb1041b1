package app.garden.ui

/**
 * Whether the garden plan is only shown or can be edited.
 */
enum class GardenPlanMode {
    VIEW,
    EDIT
}
