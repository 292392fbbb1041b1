package app.garden.ui

/**
 * Transmet au fragment chaque valeur de selectedId publiée par le ViewModel.
 */
internal suspend fun StatsFragment.collectSelectedId() {
    // A StateFlow never completes, so this suspends until the calling scope is cancelled.
    viewModel.selectedId.collect {
        onPlantSelected(it)
    }
}
