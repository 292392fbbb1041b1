package app.garden.ui

/**
 * Suspends for as long as the caller's coroutine lives, rendering each new state.
 */
suspend fun collectFlowLambda2(fragment: CalendarFragment) {
    // Collecting a state flow never completes
    fragment.viewModel.uiState.collect { fragment.render(it) }
}
