/*
 * Removes a period chip when its close action is clicked. Kind 0 treats the owner and item as a
 * PerennialEditor and PerennialPeriod, and any other kind as a SeedEditDialog and SeedPeriod.
 */
package app.garden.ui

import android.view.View
import android.view.ViewGroup
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.zenvarel.hortuslogbook.PerennialPeriod
import com.zenvarel.hortuslogbook.SeedPeriod

internal class ChipRemoveClickListener(
    private val owner: Any,
    private val item: Any,
    private val group: ChipGroup,
    private val chip: Chip,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // These casts throw ClassCastException if the kind does not match the owner and
                // item types passed in.
                val editor = owner as PerennialEditor
                val period = item as PerennialPeriod
                val parent: ViewGroup = group
                val removed = chip
                // The period leaves the editor's list and the chip leaves the group together, so
                // the list that is later saved matches the chips shown.
                editor.selectedPeriods.remove(period)
                parent.removeView(removed)
            }
            else -> {
                val editor = owner as SeedEditDialog
                val period = item as SeedPeriod
                val parent: ViewGroup = group
                val removed = chip
                editor.periods.remove(period)
                parent.removeView(removed)
            }
        }
    }
}
