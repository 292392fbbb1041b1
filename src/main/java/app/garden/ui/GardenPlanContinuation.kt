/*
 * Calls the view model's movePlacement with 0 and two zero floats.
 */
package app.garden.ui

class GardenPlanContinuation(private val viewModel: GardenPlanViewModel) {

        suspend operator fun invoke() {
            viewModel.movePlacement(0, 0f, 0f)
        }
    }
