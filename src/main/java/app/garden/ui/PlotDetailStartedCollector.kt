/*
 * Collects plot detail state only while the fragment's view is at least started.
 */
package app.garden.ui

import androidx.lifecycle.whenStarted

class PlotDetailStartedCollector(
    private val fragment: PlotDetailFragment,
) {

    suspend operator fun invoke() {
        fragment.viewLifecycleOwner.whenStarted {
            StateCollector(fragment)()
        }
    }
}
