/*
 * Handles a plot dialog button in one of three modes chosen by kind. Mode 0 opens a confirmation
 * dialog, mode 1 launches the plot's suspend action, and any other value opens the plot editor.
 */
package app.garden.ui

import android.content.DialogInterface
import androidx.lifecycle.lifecycleScope
import com.zenvarel.hortuslogbook.GardenPlot
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.launch

class PlotDialogClickListener(private val fragment: GardenPlanFragment, private val plot: GardenPlot, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                val builder = MaterialAlertDialogBuilder(fragment.requireContext())
                builder.setTitle(2132017549)
                builder.setMessage(fragment.getString(2132017550, plot.name))
                // The confirm button reuses this class with kind 1, so confirming runs the action
                // below; the negative button only dismisses.
                builder.setPositiveButton(2132017532, PlotDialogClickListener(fragment, plot, 1))
                builder.setNegativeButton(2132017404, null)
                builder.show()
            }
            // The action runs in the fragment's lifecycle scope, so it is cancelled when that
            // lifecycle is destroyed.
            1 -> fragment.lifecycleScope.launch(block = GardenPlotSuspendAction(fragment, plot))
            else -> fragment.editPlot(plot)
        }
    }
}
