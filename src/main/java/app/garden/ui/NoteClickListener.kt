/*
 * Calls the adapter's first note handler for kind 0, or its second handler for any other kind,
 * passing the bound note.
 */
package app.garden.ui

import android.view.View
import com.zenvarel.hortuslogbook.Note

class NoteClickListener(val adapter: MultiViewAdapter, val note: Note, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> (adapter.param1 as NoteActionHandler).invoke(note)
            else -> (adapter.param2 as NoteActionHandler).invoke(note)
        }
    }
}
