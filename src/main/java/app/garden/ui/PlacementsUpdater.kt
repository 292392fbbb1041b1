/*
 * Applies a grouped placement map to the garden plan view and redraws it. It must run while the
 * fragment's binding is set, since `binding!!` throws otherwise.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.GardenPlanView
import com.zenvarel.hortuslogbook.PlantPlacement

class PlacementsUpdater(
    private val fragment: GardenPlanFragment,
    private val placements: LinkedHashMap<Int, MutableList<PlantPlacement>>
) {
    fun run() {
        (fragment.binding!!.gardenPlanView as GardenPlanView).setPlacements(placements)
        (fragment.binding!!.gardenPlanView as GardenPlanView).invalidate()
        // The summary is refreshed only while the secondary dialog is showing, so a closed dialog
        // is not rebuilt.
        val dlg = fragment.secondaryDialog
        if (dlg != null && dlg.isShowing) fragment.refreshSummary()
    }
}
