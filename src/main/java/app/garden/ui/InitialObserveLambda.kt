package app.garden.ui

import app.stats.StatsBinder
import com.zenvarel.hortuslogbook.GardenActivityDao
import kotlinx.coroutines.flow.map

/** Keeps ActivityLogViewModel's categories: the category keys the activities use, sorted (StatsBinder kind 5 stores them). */
class InitialObserveLambda(private val viewModel: ActivityLogViewModel) {
    suspend operator fun invoke() {
        (viewModel.activityDao.target as GardenActivityDao).observeAllActivities()
            .map { activities -> activities.mapNotNull { it.categoryKey }.distinct().sorted() }
            .collect(StatsBinder(viewModel, 5))
    }
}
