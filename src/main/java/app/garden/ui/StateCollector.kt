package app.garden.ui

class StateCollector(
    private val fragment: PlotDetailFragment,
) {

    /**
     * Suspends for as long as state keeps emitting, rendering every state into the fragment.
     */
    suspend operator fun invoke(): Nothing = fragment.viewModel.value.run {
        state.collect { state ->
            fragment.render(state)
        }
    }
}
