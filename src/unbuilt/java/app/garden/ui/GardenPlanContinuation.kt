package app.garden.ui

class GardenPlanContinuation(private val viewModel: PlacementRepository) {

        suspend operator fun invoke() {
            // Always moves placement 0 to (0, 0), whatever the caller's state.
            viewModel.movePlacement(0, 0f, 0f)
        }
    }
