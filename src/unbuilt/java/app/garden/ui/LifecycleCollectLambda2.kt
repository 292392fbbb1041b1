/*
 * Passes each filtered-plots value to collectFilteredPlots, but only while the view lifecycle is
 * at least STARTED.
 */
package app.garden.ui

import androidx.lifecycle.flowWithLifecycle

suspend fun ActivityLogFragment.collectLifecycleFlow() {
    viewModelDelegate.value.filteredPlots.flowWithLifecycle(viewLifecycleOwner.lifecycle).collect(::collectFilteredPlots)
}
