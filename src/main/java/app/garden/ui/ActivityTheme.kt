package app.garden.ui

/**
 * Themes chosen with the settings slider.
 */
enum class ActivityTheme {
    NATURE,
    NATURE_DARK_GREEN,
    DARK
}
