/*
 * Pairs plants with the selected ids and hands each pair to updatePlants whenever either flow
 * emits.
 */
package app.garden.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine

suspend fun CoroutineScope.loadPlantsLambda2(viewModel: PlantsViewModel) {
    combine(viewModel.repository.dao.observeAll(), viewModel.selectedIds) { plants, selectedIds ->
        plants to selectedIds
    }.collect { viewModel.updatePlants(it) }
}
