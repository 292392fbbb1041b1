/*
 * Dialog button handler. With kind -1 it clears the form's selected plot and refreshes the plot
 * display; any other kind does nothing.
 */
package app.garden.ui

import android.content.DialogInterface

class PlotChoiceCancelListener(
    private val kind: Int,
    private val dialog: ActivityFormDialog
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (kind == -1) {
            this.dialog.selectedPlot = null
            this.dialog.refreshPlotSelection()
        }
    }

}
