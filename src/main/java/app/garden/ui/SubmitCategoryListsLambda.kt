/*
 * Gives each category's summaries to its own adapter. A category missing from the map submits an
 * empty list, which clears that adapter's previous items.
 */
package app.garden.ui

import app.domain.ActivityCategory

fun ReportFragment.submitCategoryLists(listsByCategory: Map<ActivityCategory, List<HarvestSummary>>) {
    rankingAdapter.value.submitList(listsByCategory[ActivityCategory.VEGETABLE] ?: emptyList())
    seedAdapter.value.submitList(listsByCategory[ActivityCategory.FRUIT] ?: emptyList())
    logAdapter.value.submitList(listsByCategory[ActivityCategory.HERB] ?: emptyList())
    journalAdapter.value.submitList(listsByCategory[ActivityCategory.OTHER] ?: emptyList())
}
