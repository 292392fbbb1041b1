/*
 * Sends a click to one of the adapter's perennial callbacks according to kind: 0 note, 1 card, 2
 * edit and 3 delete. Any other value waters the perennial.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.Perennial

internal class PerennialCardClickListener(
    private val owner: PlantCardAdapter,
    private val perennial: Perennial,
    private val kind: Int,
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        when(kind){
            0 -> owner.onNoteClick(perennial)
            1 -> owner.onCardClick(perennial)
            2 -> owner.onEditClick(perennial)
            3 -> owner.onDeleteClick(perennial)
            else -> owner.onWaterClick(perennial)
        }
    }

}
