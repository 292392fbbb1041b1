package app.garden.ui

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.zenvarel.hortuslogbook.GardenActivity
import com.zenvarel.hortuslogbook.Note

/**
 * Kind 7 compares notes, any other kind garden activities: the same id is the same item, equal
 * data the same content.
 */
class ItemDiffCallback(private val kind: Int) : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = when (kind) {
        7 -> (oldItem as Note).id == (newItem as Note).id
        else -> (oldItem as GardenActivity).id == (newItem as GardenActivity).id
    }

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
}
