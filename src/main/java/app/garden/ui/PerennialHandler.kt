package app.garden.ui

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.domain.PerennialKeys
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.garden.ui.PerennialActivityListFactory as PerennialLogFragment
import app.garden.ui.PerennialFragmentFactory as PerennialDetailFragment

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
                fragment.lifecycleScope.launch(block = PerennialSaveAction(fragment , perennial))
            }
            // Save the perennial together with the pair's second value
            1 -> {
                val pair = event as Pair<*, *>
                val perennial = pair.first as Perennial
                // The second value is cast to String?, so a null path passes through.
                val tempPath = pair.second as String?
                fragment.lifecycleScope.launch { fragment.savePerennial(perennial , tempPath) }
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
                val builder = AlertDialog.Builder(fragment.requireContext())
                builder.setTitle(fragment.getString(R.string.delete_perennial_title))
                builder.setMessage(fragment.getString(R.string.delete_perennial_confirm))
                // Only the delete button gets a listener, ConfirmDeleteListener with kind 3;
                // cancel gets none.
                builder.setPositiveButton(fragment.getString(R.string.delete), ConfirmDeleteListener(fragment , perennial , 3))
                builder.setNegativeButton(fragment.getString(R.string.cancel), null)
                builder.show()
            }
// Show the log screen of the perennial in the main container
            4 -> {
                val perennial = event as Perennial
                val logFragment = PerennialLogFragment.newInstance(perennial.id, perennial.name)
                fragment.requireActivity().supportFragmentManager.commit {
                    replace(R.id.fragmentContainer, logFragment)
                    addToBackStack(null)
                }
            }
// Show the detail screen of the perennial in the main container
            5 -> {
                val perennial = event as Perennial
                val detailFragment = PerennialDetailFragment.newInstance(perennial)
                fragment.requireActivity().supportFragmentManager.commit {
                    replace(R.id.fragmentContainer, detailFragment)
                    addToBackStack(null)
                }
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
                val vm = fragment.viewModel
                @Suppress("UNCHECKED_CAST")
                vm.selectedIds.value = selection as Set<PerennialKeys>
            }
        }
    }
}
