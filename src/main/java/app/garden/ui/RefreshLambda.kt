/*
 * Collects categoryTotals into a ListUpdateCollector with kind 2 for the owner, suspending while
 * the flow runs.
 */
package app.garden.ui

import kotlinx.coroutines.CoroutineScope

class RefreshLambda(private val owner: ReportFragment) {

        suspend operator fun invoke(dialog: CoroutineScope) {
            owner.viewModel.categoryTotals.collect(ListUpdateCollector(owner, 2))
        }
    }
