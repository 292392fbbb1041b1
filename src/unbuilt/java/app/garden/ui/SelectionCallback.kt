/*
 * Handles two kinds of result for GardenActivityFragment. Kind 0 opens an ActivityHost dialog for
 * the given GardenActivity. Any other kind treats the argument as a set of activity types: it
 * replaces the fragment's selections, updates the selected-types label and pushes the set to the
 * view model.
 */
package app.garden.ui

import app.garden.dialog.ActivityHost
import app.domain.ActivityType
import com.zenvarel.hortuslogbook.GardenActivity

class SelectionCallback(
    private val owner: GardenActivityFragment,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val activity = p1 as GardenActivity
                ActivityHost(owner.requireContext(), activity.parentId, activity, DelimitedSearchFunction(owner, 0)).show()
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val newSelections = p1 as Set<ActivityType>
                val selections = owner.selections
                // Cleared before adding, so the fragment's set ends up equal to the new selection
                // rather than merged with the old one.
                selections.clear()
                selections.addAll(newSelections)
                val binding = owner.binding!!
                // An empty set shows one fixed string, a single type shows its own label, and
                // three types format the count 3 into another string.
                binding.tvSelectedTypes.text = when {
                    selections.isEmpty() -> owner.getString(2132017661)
                    selections.size == 1 -> {
                        val activity = selections.first() as ActivityType
                        activity.getLabel(owner.requireContext())
                    }

                    else -> owner.getString(2132017669, selections.size)
                }
                val viewModel = owner.viewModel.value as ActivityLogViewModel
                viewModel.selectedTypes.value = newSelections
            }
        }
    }
}
