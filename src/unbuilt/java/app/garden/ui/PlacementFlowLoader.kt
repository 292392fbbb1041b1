/*
 * Picks a flow by kind and by whether a plan id is selected, then forwards every value of that
 * flow to the given collector. With an id, kinds 0 and 1 read the plan and its plots, and the
 * other kinds pair placements with plots. Without an id, each kind falls back to a DerivedFlow
 * built on an empty or default value.
 */
package app.garden.ui

import app.garden.model.GardenPlanState
import app.stats.DerivedFlow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll

class PlacementFlowLoader(
    private val kind: Int,
    private val state: GardenPlanViewModel
) {
    // Switches to the flow matching [kind] for the selected id, or to a fallback flow when none is selected.
    suspend fun load(
        collector: FlowCollector<Any?>,
        id: Int?
    ) {
        val flow = when (kind) {
            0 -> if (id != null) state.repository.planDao.getPlan(id) else DerivedFlow(null, 4)
            1 -> if (id != null) state.repository.plotDao.getPlots(id) else DerivedFlow(emptyList<Any>(), 4)
            // For kind 2 the placement and plot pair is wrapped in a DerivedFlow of kind 2, while
            // the fallback for a missing id uses kind 4 with a default GardenPlanState.
            2 -> if (id != null) {
                DerivedFlow(
                    combine(
                        state.repository.placementDao.getPlacements(id),
                        state.repository.plotDao.getPlots(id)
                    ) { t, zones ->
                        t to zones
                    },
                    2
                )
            } else {
                DerivedFlow(GardenPlanState(), 4)
            }

            else -> if (id != null) {
                // combine first emits once both sources have a value, then emits the latest pair
                // whenever either source emits.
                combine(
                    state.repository.placementDao.getPlacements(id),
                    state.repository.plotDao.getPlots(id)
                ) { t, zones ->
                    t to zones
                }
            } else {
                DerivedFlow(emptyMap<Any, Any>(), 4)
            }
        }
        // Suspends until the chosen flow completes, so the collector gets every value in order.
        collector.emitAll(flow)
    }
}
