/*
 * Carries the arguments for one plot creation and forwards them to the owner's view model when
 * invoked.
 */
package app.garden.ui

import app.domain.PlotSpec
import kotlin.jvm.internal.Ref

class SavePlantLambda(
    private val owner: GardenPlanFragment,
    private val title: String,
    private val source: PlotSpec,
    private val page: Int,
    private val size: Int,
    private val scale: Float,
    private val label: String?,
    private val counter: Ref.IntRef
) {
    /**
     * counter.element is read at call time, so any change made to the shared IntRef after
     * construction is used.
     */
    suspend fun invoke() {
        owner.viewModel.createPlot(
            title,
            source,
            page,
            size,
            scale,
            label,
            counter.element,
        )
    }
}
