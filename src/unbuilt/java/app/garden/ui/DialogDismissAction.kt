package app.garden.ui

import android.content.Context
import com.zenvarel.hortuslogbook.R
import dialogs.EditDialog
import planting.PlantPlacementDialog

// Dismisses the host's dialog, runs its callback and hands it a string resource message
class DialogDismissAction(val host: PlantPlacementDialog) : suspend (u4.F_2) -> Unit {
    override suspend fun invoke(scope: u4.F_2) {
        (host.dialog as EditDialog).dismiss()
        (host.input as PlacementCallback).invoke()
        // Runs after dismissal and callback; the message is always the placement-failed text,
        // whatever the callback did.
        val msg = (host.context as Context).getString(R.string.plant_instance_placement_failed)
        host.setMessage(msg)
    }
}
