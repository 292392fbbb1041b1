/*
 * Forwards a spinner choice to the activity's view model, pairing the fixed slot index given at
 * construction with the chosen navigation item.
 */
package app.garden.ui

import android.view.View
import android.widget.AdapterView
import androidx.lifecycle.lifecycleScope
import app.domain.NavigationItemType
import com.zenvarel.hortuslogbook.MainActivity
import kotlinx.coroutines.launch
import java.util.ArrayList

internal class SpinnerSelectionListener(
    private val items: ArrayList<NavigationItemType>,
    private val activity: MainActivity,
    private val position: Int
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View?, selectedPosition: Int, id: Long) {
        // Indexes outside the item list are ignored rather than throwing.
        if (selectedPosition >= 0 && selectedPosition < items.size) {
            val item = items[selectedPosition]
            activity.lifecycleScope.launch {
                activity.viewModel.setPosition(position, item)
            }
        }
    }

    /**
     * Leaves the slot's previous value unchanged.
     */
    override fun onNothingSelected(parent: AdapterView<*>) {
        // no-op
    }
}
