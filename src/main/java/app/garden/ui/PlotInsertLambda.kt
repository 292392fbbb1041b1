/*
 * Writes a copy of a plot back through the plot DAO, as a coroutine block run with values taken
 * from an edit dialog. The color is read from the shared ref only when the block runs, so the last
 * color written to it is saved.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.GardenPlot
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/** Saves the edited values of a plot; id, plan and position are kept. */
class PlotInsertLambda(val fragment: GardenPlanFragment, val plot: GardenPlot, val plotName: String, val plotNotes: String, val rows: Int, val columns: Int, val spacing: Float, val notes: String, val colorRef: Ref.IntRef) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = fragment.viewModel
        val color = colorRef.element
        // plotNotes fills shapeKey, rows and columns fill widthCm and heightCm, and spacing fills
        // rotationDegrees.
        viewModel.repository.plotDao.insert(
            plot.copy(
                name = plotName,
                shapeKey = plotNotes,
                widthCm = rows,
                heightCm = columns,
                rotationDegrees = spacing,
                notes = notes,
                color = color
            )
        )
    }
}
