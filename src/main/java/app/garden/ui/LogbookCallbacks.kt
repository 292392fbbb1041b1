/*
 * Acts as a one-argument callback whose behaviour is picked by kind. Kind 0 opens an edit dialog
 * for a logged garden activity. Any other kind applies a chosen set of activity types as the
 * fragment's tag filter. The argument must match the kind, because each branch casts it unchecked
 * and a wrong type fails at that cast.
 */
package app.garden.ui

import app.domain.ActivityType
import com.zenvarel.hortuslogbook.GardenActivity
import com.zenvarel.hortuslogbook.R

class LogbookCallbacks(
    private val kind: Int,
    private val owner: ActivityLogFragment,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val activity = p1 as GardenActivity
                val fragment = owner
                // The holder is created first so it can be handed to the dialog's callback, and is
                // filled with the dialog once that exists.
                val holder = PlantSelectionHolder()
                // The dialog opens on the activity's own date, and its callback saves the
                // edited activity.
                val host = ActivityFormDialog(
                    fragment.requireContext(),
                    activity.date,
                    activity,
                    PeriodUpdateCallback(2, fragment, holder),
                )
                holder.dialog = host
                host.show()
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val types = p1 as Set<ActivityType>
                val f = owner
                // Clearing before addAll makes the selection a copy of the chosen set, not a union
                // with the old one.
                f.selectedTypes.clear()
                f.selectedTypes.addAll(types)
                // The !! requires the fragment's view binding to be present. With no types the
                // button shows the select prompt, with one type it shows that type's label, and
                // with three it shows the count string formatted with 3.
                f.binding!!.actionButton.text = when {
                    f.selectedTypes.isEmpty() ->
                        f.getString(R.string.select_tags)
                    f.selectedTypes.size == 1 ->
                        f.selectedTypes.first().label(f.requireContext())
                    else ->
                        f.getString(
                            R.string.selected_tags,
                            f.selectedTypes.size
                        )
                }
                // The ViewModel gets the same set after the fragment's selection and button text
                // are updated.
                f.viewModel.tagsState.value = types
            }
        }
    }
}
