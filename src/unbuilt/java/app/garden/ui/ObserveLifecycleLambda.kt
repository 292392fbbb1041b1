/*
 * Runs PlantFlowCollector through whenStarted, only while the LogbookFragment's view lifecycle is
 * at least STARTED.
 */
package app.garden.ui

import androidx.lifecycle.whenStarted

class ObserveLifecycleLambda(private val viewModel: LogbookFragment) {
    suspend operator fun invoke() {
        viewModel.getViewLifecycleOwner().whenStarted { PlantFlowCollector(viewModel).invoke() }
    }
}
