package app.garden.ui

import com.zenvarel.hortuslogbook.Perennial
import com.zenvarel.hortuslogbook.R

/**
 * Callbacks of the perennial list; [kind] selects the action.
 */
class PerennialHandler(private val fragment: PerennialListFragment, private val kind: Int) :
    Function1<Any?, Unit> {
    /**
     * The kind fixes the event's shape. 0 and 1 expect a Pair whose first value is a Perennial, 2
     * to 6 expect a Perennial, and any other kind expects a Set. A wrong shape throws
     * ClassCastException.
     */
    override fun invoke(event: Any?) {
        when (kind) {
// Save the perennial taken from the pair
            0 -> {
                val pair = event as Pair<*, *>
                val perennial = pair.first as Perennial
                u4.J_2.l(androidx.lifecycle.Z_2.f(fragment), null, null, PerennialSaveAction(fragment , perennial), 3)
            }
            // Save the perennial together with the pair's second value
            1 -> {
                val pair = event as Pair<*, *>
                val perennial = pair.first as Perennial
                // The second value is cast to String?, so a null path passes through.
                val tempPath = pair.second as String?
                u4.J_2.l(androidx.lifecycle.Z_2.f(fragment), null, null, PerennialSaveCoroutine(fragment , perennial , tempPath), 3)
            }
// Open the edit dialog for the perennial
            2 -> {
                val perennial = event as Perennial
                val editor = PerennialEditor(
                    context = fragment.requireContext(),
                    perennial = perennial,
                    onSave = PerennialHandler(fragment, 1)
                )
                // The editor is stored before its dialog is shown and set as itemListener after.
                fragment.pickerHandler.currentEditor = editor
                editor.showEditDialog()
                fragment.itemListener = editor
            }
// Show a confirmation dialog for the perennial
            3 -> {
                val perennial = event as Perennial
                val builder = j2.b_2(fragment.requireContext())
                val params = builder.m as i.e_2
                params.d = fragment.getString(R.string.delete_perennial_title)
                params.f = fragment.getString(R.string.delete_perennial_confirm)
                // Only the delete button gets a listener, ConfirmDeleteListener with kind 3;
                // cancel gets none.
                builder.r(fragment.getString(R.string.delete), ConfirmDeleteListener(fragment , perennial , 3))
                builder.o(fragment.getString(R.string.cancel), null)
                builder.j()
            }
// Show the log screen of the perennial in the main container
            4 -> {
                val perennial = event as Perennial
                val logFragment = PerennialLogFragment.newInstance(perennial.id, perennial.name)
                val transaction = androidx.fragment.app.a_2(fragment.requireActivity().supportFragmentManager)
                transaction.e(logFragment, R.id.fragment_container)
                transaction.c()
                transaction.h()
            }
// Show the detail screen of the perennial in the main container
            5 -> {
                val perennial = event as Perennial
                val detailFragment = PerennialDetailFragment.newInstance(perennial)
                val transaction = androidx.fragment.app.a_2(fragment.requireActivity().supportFragmentManager)
                transaction.e(detailFragment, R.id.fragment_container)
                transaction.c()
                transaction.h()
            }
// Open the edit dialog for the perennial
            6 -> {
                // This branch behaves exactly like kind 2.
                val perennial = event as Perennial
                val editor = PerennialEditor(
                    context = fragment.requireContext(),
                    perennial = perennial,
                    onSave = PerennialHandler(fragment , 1)
                )
                fragment.pickerHandler.currentEditor = editor
                editor.showEditDialog()
                fragment.itemListener = editor
            }
// Type selection changed: update the view model's selection and reload
            else -> {
                val selection = event as Set<*>
                // The view model's value must be an ExportUiState, or the cast throws.
                val vm = fragment.viewModel.value as ExportUiState
                vm.selectedTypes.i(null, selection)
                u4.J_2.l(androidx.lifecycle.Z_2.h(vm), u4.V_2.a, null, LoadPlantsLambda2(vm), 2)
            }
        }
    }
}
