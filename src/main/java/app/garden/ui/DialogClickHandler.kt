/*
 * Passes a dialog click to the owning ActivityFormDialog, with the action fixed at construction by
 * kind. Kind 0 treats the clicked position as a plot choice. Kinds 1 to 3 move the hosting
 * MainActivity to another screen and post a message. Any other kind dismisses the dialog.
 */
package app.garden.ui

import android.content.DialogInterface
import androidx.fragment.app.FragmentTransaction
import com.zenvarel.hortuslogbook.GardenPlot
import com.zenvarel.hortuslogbook.MainActivity
import com.zenvarel.hortuslogbook.R

internal class DialogClickHandler(private val kind: Int, private val owner: ActivityFormDialog) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            PLOT_CLICK_KIND -> {
                // which is the clicked item's position and indexes owner.plots directly, so the
                // list must match the items the dialog shows; the cast throws if that entry is not
                // a GardenPlot.
                owner.selectedPlot = owner.plots[which] as GardenPlot
                owner.refreshPlotSelection()
            }
            1 -> {
                // Kinds 1 to 3 act only when the context is a MainActivity; otherwise the branch
                // ends without navigating or dismissing.
                val act = owner.context as? MainActivity
                if (act != null) {
                    act.showDetailFragment()
                    val ctx = owner.context
                    val message = ctx.getString(R.string.plot_updated_message)
                    owner.showMessage(message)
                    return
                }
            }
            2 -> {
                val act = owner.context as? MainActivity
                if (act != null) {
                    val tx: FragmentTransaction = act.getSupportFragmentManager().beginTransaction()
                    tx.replace(R.id.fragmentContainer, GardenPlanFragment())
                    // With the back stack entry, Back returns from the plan screen to the fragment
                    // it replaced.
                    tx.addToBackStack(null)
                    tx.commit()
                    val ctx = owner.context
                    val message = ctx.getString(R.string.plot_updated_plan_message)
                    owner.showMessage(message)
                    return
                }
            }
            3 -> {
                val act = owner.context as? MainActivity
                if (act != null) {
                    act.showNotesFragment()
                    val ctx = owner.context
                    val message = ctx.getString(R.string.plot_updateed_note_message)
                    owner.showMessage(message)
                    return
                }
            }
            // Kind 4 and every unknown kind give the same result.
            4 -> owner.dismissDialog()
            else -> owner.dismissDialog()
        }
    }

    companion object {
        private const val PLOT_CLICK_KIND = 0
    }
}
