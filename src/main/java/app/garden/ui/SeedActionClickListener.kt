/*
 * Forwards a click on a seed card to one of the adapter's callbacks chosen by action code: 0 note,
 * 1 card, 2 edit, 3 delete, and any other code water.
 */
package app.garden.ui

import android.view.View
import com.zenvarel.hortuslogbook.Seed

class SeedActionClickListener(
    private val owner: PlantCardAdapter,
    private val seed: Seed,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> owner.onNoteClick.invoke(seed)
            1 -> owner.onCardClick.invoke(seed)
            2 -> owner.onEditClick.invoke(seed)
            3 -> owner.onDeleteClick.invoke(seed)
            else -> owner.onWaterClick.invoke(seed)
        }
    }
}
