/*
 * Groups the seeds, perennials, activities, plots, placements, associations and notes for one
 * view, with an optional selected year.
 */
package app.garden.ui

data class FilteredDataContext(
    val seeds: List<Any>,
    val perennials: List<Any>,
    val activities: List<Any>,
    val plots: List<Any>,
    val placements: List<Any>,
    val seedAssociations: ArrayList<Any>,
    val perennialAssociations: ArrayList<Any>,
    val notes: List<Any>,
    val selectedYear: Int?
)
