/*
 * Handles a placement-dialog button: mode 0 opens the notes screen and shows a prompt, and any
 * other mode refreshes the summary.
 */
package app.garden.ui

import android.content.DialogInterface
import com.zenvarel.hortuslogbook.MainActivity
import com.zenvarel.hortuslogbook.R
import planting.PlantPlacementDialog

class ConfirmDialogListener(
    val owner: PlantPlacementDialog,
    val mode: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(
        dialog: DialogInterface,
        which: Int,
    ) {
        when (mode) {
            0 -> {
                val context = owner.context
                // Mode 0 acts only when the dialog's context is the main activity; otherwise the
                // click does nothing.
                if (context is MainActivity) {
                    context.showNotesFragment()
                    owner.showMessage(context.getString(R.string.notes_prompt))
                }
            }
            else -> {
                owner.refreshSummary()
            }
        }
    }
}
