package app.garden.ui

import android.content.Context
import com.zenvarel.hortuslogbook.R
import kotlinx.coroutines.CoroutineScope
import planting.PlantPlacementDialog

// Dismisses the host's dialog, runs its callback and hands it a string resource message
class DialogDismissAction(val host: PlantPlacementDialog) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        host.dialog.dismiss()
        host.callback.invoke()
        // Runs after dismissal and callback; the message is always the placement-failed text,
        // whatever the callback did.
        val msg = (host.context as Context).getString(R.string.plant_instance_placement_failed)
        host.showMessage(msg)
    }
}
