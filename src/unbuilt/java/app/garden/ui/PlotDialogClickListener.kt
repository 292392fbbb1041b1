package app.garden.ui

import android.content.DialogInterface
import androidx.lifecycle.lifecycleScope
import com.zenvarel.hortuslogbook.GardenPlot
import i.e_2
import j2.b_2
import kotlinx.coroutines.launch

/**
 * kind 0 asks for confirmation, 1 deletes the plot, and anything else edits it. which is ignored.
 */
class PlotDialogClickListener(private val fragment: GardenPlanFragment, private val plot: GardenPlot, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                val builder = b_2(fragment.requireContext())
                builder.s(2132017549)
                (builder.m as e_2).f = fragment.getString(2132017550, plot.name)
                // The confirming button reuses this class with kind 1, so deletion runs on that
                // second click.
                builder.q(2132017532, PlotDialogClickListener(fragment, plot, 1))
                builder.n(2132017404, null)
                builder.j()
            }
            // Runs in the fragment's lifecycleScope, so it is cancelled if the fragment is
            // destroyed.
            1 -> fragment.lifecycleScope.launch { fragment.deletePlot(plot) }
            else -> fragment.editPlot(plot)
        }
    }
}
