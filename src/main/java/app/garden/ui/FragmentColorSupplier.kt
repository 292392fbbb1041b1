/*
 * Each call looks up a color through the fragment's context: index 0 gives teal_500 and any other
 * index teal_700. The fragment must be attached.
 */
package app.garden.ui

import androidx.core.content.ContextCompat
import com.zenvarel.hortuslogbook.R

class FragmentColorSupplier(
    private val fragment: CalendarFragment,
    private val colorIndex: Int,
) : () -> Int {

    override fun invoke() = when (colorIndex) {
        0 -> {
            ContextCompat.getColor(fragment.requireContext(), R.color.teal_500)
        }
        else -> {
            ContextCompat.getColor(fragment.requireContext(), R.color.teal_700)
        }
    }
}
