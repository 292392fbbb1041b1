package app.garden.ui

class StateCollector(
    private val fragment: PlantDetailFragment,
) {

    /**
     * Suspends for as long as selectedId keeps emitting, rendering every state into the fragment.
     */
    suspend operator fun invoke() = fragment.viewModel.value.run {
        selectedId.collect { state ->
            fragment.render(state)
        }
    }
}
