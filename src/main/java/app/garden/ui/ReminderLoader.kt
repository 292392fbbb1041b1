/*
 * Fetches the plant's activity instances once and publishes the result to the view model's state.
 * The instances come from the seed or the perennial association query, and a non-empty list yields
 * the insights report.
 */
package app.garden.ui

import android.app.Application
import app.domain.PlantTypeLookup
import app.domain.ProductCategoryLookup
import kotlinx.coroutines.flow.first

internal suspend fun PlantStatisticsViewModel.loadReminderInternal() {
    val n = navArgs
    val allInstances = if (!n.isPerennial) {
        // first() takes only the first emission, so later database changes don't refresh this
        // state.
        database.activityPlantAssociationDao().activitiesForSeed(n.plantId).first()
    } else {
        database.activityPlantAssociationDao().activitiesForPerennial(n.plantId).first()
    }
    // With no instances, stats carry only id, name and variety, and buildInsightsReport is skipped.
    if (allInstances.isEmpty()) {
        mutableState.value = PlantStatistics(n.plantId, n.plantName, n.plantVariety)
        return
    }
    // Each lookup runs only for its own plant kind; the other result, or one whose key is null,
    // stays null.
    val perennialKeys = if (n.isPerennial && n.plantTypeKey != null) PlantTypeLookup.findByName(n.plantTypeKey) else null
    val cycleKeys = if (!n.isPerennial && n.productCategoryKey != null) ProductCategoryLookup.findByName(n.productCategoryKey) else null
    val baseStats = ReminderScheduler.buildInsightsReport(
        getApplication<Application>().applicationContext, n.plantId, n.plantName, n.plantVariety,
        n.isPerennial, perennialKeys, cycleKeys, allInstances, emptyMap(), database
    )
    mutableState.value = baseStats
}
