/*
 * Reacts to a filter chip's check change. When a chip is checked, every other checked chip is
 * unchecked and activityType is set from chipFilters, falling back to NONE when that chip has no
 * entry. When every chip ends up unchecked, activityType also becomes NONE.
 */
package app.garden.ui

import android.widget.CompoundButton
import androidx.lifecycle.viewModelScope
import app.domain.ActivityTypeFilter
import com.google.android.material.chip.Chip
import kotlinx.coroutines.launch

class ChipCheckListener(
    val allChips: List<Chip>,
    val viewModel: CalendarViewModel,
    val chip: Chip
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            // Un seul filtre actif à la fois
            for (chip in allChips) {
                if (chip.id != this.chip.id && chip.isChecked) chip.isChecked = false
            }
            val type = viewModel.chipFilters[this.chip.id]
            viewModel.activityType = type ?: ActivityTypeFilter.NONE
        } else if (allChips.none { it.isChecked }) {
            viewModel.activityType = ActivityTypeFilter.NONE
        }
        // The refresh is launched on every change, even when an uncheck leaves another chip
        // checked and activityType unchanged.
        viewModel.viewModelScope.launch(block = FilterRefreshAction(viewModel))
    }
}
