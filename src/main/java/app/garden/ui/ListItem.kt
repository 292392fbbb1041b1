package app.garden.ui

/**
 * A row of a statistics ranking; position is the 1-based rank.
 */
abstract class ListItem {
    abstract val position: Int

    fun rank(): Int = position
}
