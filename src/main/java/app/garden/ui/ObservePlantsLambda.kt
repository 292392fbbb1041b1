package app.garden.ui

// Collects the plant state for as long as the calling coroutine runs.
suspend fun PlantingAdviceFragment.observePlants() {
    // Suspends while the flow emits, and each value goes to UiStateCollector.
    viewModel.plants.collect(UiStateCollector(this, 0))
}
