/*
 * Suspends while collecting selectedPlanPlacements into a StatsBinder built from this view model
 * and 4.
 */
package app.garden.ui

import app.stats.StatsBinder

suspend fun GardenPlanViewModel.collectPlacements() {
    this.selectedPlanPlacements.collect(StatsBinder(this, 4))
}
