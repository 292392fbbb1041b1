/*
 * Holds one legend entry: an id, a name, a color and a count.
 */
package app.garden.ui

data class LegendItem(
        val id: Int,
        val name: String,
        val color: Int,
        val count: Int
)
