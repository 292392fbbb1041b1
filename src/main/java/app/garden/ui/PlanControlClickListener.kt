package app.garden.ui

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Handles the previous/next buttons and the export action.
 *
 * @property owner Owning report fragment.
 * @property action Click action (0=previous, 1=next, else export).
 */
class PlanControlClickListener(
    private val owner: ReportFragment,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            // Reads the current year from yearFlow and writes the neighbouring year into
            // yearState.
            0 -> owner.viewModel.yearState.value = owner.viewModel.yearFlow.value - 1
            1 -> owner.viewModel.yearState.value = owner.viewModel.yearFlow.value + 1
            else -> owner.viewLifecycleOwner.lifecycleScope.launch {
                owner.exportLogbookTask()
            }
        }
    }
}
