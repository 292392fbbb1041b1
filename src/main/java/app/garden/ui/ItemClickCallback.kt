package app.garden.ui

/** The activity row's expand toggle is ActivitySelectionToggle (in PerennialLoader.kt). */
typealias ItemClickCallback = ActivitySelectionToggle
