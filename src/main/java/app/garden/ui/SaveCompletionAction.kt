/*
 * Completes a placement by closing the PlantPlacementDialog and running its callback. It then
 * shows a plural or singular message based on how many perennials were selected.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.R
import kotlinx.coroutines.CoroutineScope
import planting.PlantPlacementDialog

class SaveCompletionAction(private val placement: PlantPlacementDialog) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        placement.dialog.dismiss()
        placement.callback.invoke()
        val size = placement.selectedPerennials.size
        val context = placement.context
        // Counts above one use the numbered message, so 3 gives message_plants_placed with 3; a
        // count of 0 or 1 uses the singular text.
        val message = if (size > 1) {
            context.getString(R.string.message_plants_placed, size)
        } else {
            context.getString(R.string.message_plant_placed)
        }
        placement.showMessage(message)
    }
}
