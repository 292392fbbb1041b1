package app.garden.ui

import app.stats.StatsBinder

/**
 * Transmet au fragment chaque valeur des statistiques publiée par le ViewModel.
 */
internal suspend fun StatsFragment.collectSelectedId() {
    // A StateFlow never completes, so this suspends until the calling scope is cancelled.
    viewModel.statistics.collect {
        StatsBinder(this, 11).emit(it)
    }
}
