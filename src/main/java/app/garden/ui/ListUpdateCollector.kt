/*
 * Takes values from a flow and pushes them into a ReportFragment. The kind chosen at construction
 * decides whether a value is treated as a count, a list of harvest totals or a map of category
 * lists. Kinds 3, 2 and 0 do their UI work inside withContext(Dispatchers.Main). Kind 1 and the
 * fallback branch touch the fragment's binding and adapters in the caller's context. The value
 * must have the type its kind's cast expects, or emit throws a ClassCastException.
 */
package app.garden.ui

import androidx.lifecycle.viewModelScope
import app.domain.ActivityCategory
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * kind is fixed for each instance, so one collector serves one flow, and any kind other than 0 to
 * 3 falls to the else branch, which expects an Int.
 */
class ListUpdateCollector(private val viewModel: ReportFragment, private val kind: Int) : FlowCollector<Any?> {

    /**
     * Handles one emitted value; [kind] picks what gets updated
     * @param value
     */
    override suspend fun emit(value: Any?) {
        val snaps : Map<ActivityCategory, List<HarvestSummary>>
        when(kind) {
            3 -> {
                (value as Int).apply {
                    withContext(Dispatchers.Main) { viewModel.CountDisplayLambda(value) }
                }
            }
            2 -> {
                // EntryValueUpdater is passed as the withContext block itself, so it runs on the
                // main dispatcher with the list and the fragment.
                withContext(
                    Dispatchers.Main,
                    EntryValueUpdater(value as List<HarvestTotal>, viewModel)
                )
            }
            // Each category present in the map replaces its adapter's list and refreshes that
            // card's empty state, while a missing category leaves its card as it was; for example,
            // a map holding only FRUIT updates only seedAdapter and cardMerendas.
            1 -> {
                snaps = value as Map<ActivityCategory, List<HarvestSummary>>
                val vegetables = snaps[ActivityCategory.VEGETABLE]
                if(vegetables != null) {
                    (viewModel.rankingAdapter.value as HarvestsAdapter).submitList(vegetables)
                    // checkNotNull throws IllegalStateException when binding is null, by which
                    // point the adapter has already received the new list.
                    with(checkNotNull(viewModel.binding)) {
                        viewModel.updateEmptyState(cardRankings, vegetables)
                    }
                }
                val fruits = snaps[ActivityCategory.FRUIT]
                if(fruits != null) {
                    (viewModel.seedAdapter.value as HarvestsAdapter).submitList(fruits)
                    with(checkNotNull(viewModel.binding)) {
                        viewModel.updateEmptyState(cardMerendas, fruits)
                    }
                }
                val herbs = snaps[ActivityCategory.HERB]
                if(herbs != null) {
                    (viewModel.logAdapter.value as HarvestsAdapter).submitList(herbs)
                    with(checkNotNull(viewModel.binding)) {
                        viewModel.updateEmptyState(cardHistoricoManejos, herbs)
                    }
                }
                val others = snaps[ActivityCategory.OTHER]
                if(others != null) {
                    (viewModel.journalAdapter.value as HarvestsAdapter).submitList(others)
                    with(checkNotNull(viewModel.binding)) {
                        viewModel.updateEmptyState(cardDiario, others)
                    }
                }
            }
            0 -> {
                snaps = value as Map<ActivityCategory, List<HarvestSummary>>

                withContext(Dispatchers.Main) { viewModel.submitCategoryLists(snaps) }
            }
            else -> {
                // The Int is shown in tvRankingTitle using the default locale, so 12 appears as
                // "12" in most locales. PlanCountLambda is then launched in the view model's
                // scope, and emit returns without waiting for it.
                val xc = value as Int
                    with(checkNotNull(viewModel.binding)) {
                        tvRankingTitle.text = String.format(Locale.getDefault(), "%d", xc)
                    }
                with(viewModel.viewModel) {
                    viewModelScope.launch(block = PlanCountLambda(xc, this))
                }
            }
        }
    }
}
