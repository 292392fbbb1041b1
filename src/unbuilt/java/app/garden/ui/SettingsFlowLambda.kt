/*
 * Collects every emission of the fragment's settings data store through a CollectorAdapter that
 * wraps a StatsBinder.
 */
package app.garden.ui

import app.stats.CollectorAdapter
import app.stats.StatsBinder

class SettingsFlowLambda(private val fragment: SettingsFragment) {
    suspend operator fun invoke() {
        fragment.settingsManager.dataStore.data
            .collect(CollectorAdapter(StatsBinder(fragment, 13), 4))
    }
}
