/*
 * Calls the view model's movePlot with 0 and two zero floats.
 */
package app.garden.ui

class GardenPlanContinuationB(private val viewModel: GardenPlanViewModel) {

        suspend operator fun invoke() {
            viewModel.movePlot(0, 0f, 0f)
        }
    }
