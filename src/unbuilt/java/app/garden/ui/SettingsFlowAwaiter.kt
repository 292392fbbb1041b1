/*
 * Reads the active fragments from the repository of settingsViewModel.value, cast to
 * SettingsViewModel, and returns x4.X_2.i applied to them.
 */
package app.garden.ui

import planting.PlantPlacementDialog
import u4.CoroutineScope

class SettingsFlowAwaiter(private val owner: PlantPlacementDialog) {

            suspend operator fun invoke(blockScope: CoroutineScope): Any? {
                val frags = (owner.settingsViewModel.value as SettingsViewModel).repository.activeFragments()
                return x4.X_2.i(frags)
            }
        }
