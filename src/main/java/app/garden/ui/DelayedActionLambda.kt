/*
 * Collects harvestsByCategory into a ListUpdateCollector with kind 1 for the owner, suspending
 * while the flow runs.
 */
package app.garden.ui

import kotlinx.coroutines.CoroutineScope

class DelayedActionLambda(private val owner: ReportFragment) {

        suspend operator fun invoke(dialog: CoroutineScope) {
            owner.viewModel.harvestsByCategory.collect(ListUpdateCollector(owner, 1))
        }
    }
