/*
 * Routes seed-list events to one operation chosen by the action code fixed at construction, and
 * each branch casts the argument to the shape it expects, so a mismatched argument throws
 * ClassCastException. Codes 0 and 1 launch saves in the fragment's lifecycle scope, 2 and 6 open
 * an edit dialog whose callback is a new handler with code 1, and 3 asks for delete confirmation.
 * Codes 4 and 5 replace the fragment container with another screen, and any other code replaces
 * the view model's plantsState set.
 */
package app.garden.ui

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import app.domain.PeriodKind
import kotlinx.coroutines.launch
import com.zenvarel.hortuslogbook.R
import com.zenvarel.hortuslogbook.Seed

/**
 * Private, so this alias is visible only inside this file.
 */
private typealias DeletePlanClickListener = ConfirmDeleteListener

typealias SeedActionCallback = SeedActionHandler

// Callback for the seeds list; action selects which operation is performed
class SeedActionHandler(val fragment: SeedsFragment, val action: Int) : Function1<Any, Unit> {
    /**
     * p1 is typed Any so one class can serve every action: codes 0 and 1 need a Pair with a Seed
     * first, codes 2 through 6 need a Seed, and any other code needs a Set.
     */
    override fun invoke(p1: Any) {
        when (action) {
            0 -> {
                val p = p1 as Pair<*, *>
                val seed = p.first as Seed
                // Launching in lifecycleScope ties the save to the fragment, so it is cancelled
                // when the fragment's lifecycle is destroyed.
                fragment.lifecycleScope.launch(block = SeedSaveLambda(fragment, seed))
            }
            1 -> {
                val p = p1 as Pair<*, *>
                val seed = p.first as Seed
                // The nullable cast lets a missing entry pass through to SeedSaveAction as null
                // instead of failing.
                val entry = p.second as String?
                fragment.lifecycleScope.launch { SeedSaveAction(fragment, seed, entry).run() }
            }
            2 -> {
                val s = p1 as Seed
                val dlg = SeedEditDialog(fragment.requireContext(), s,
                    SeedActionHandler(fragment, 1))
                // The dialog is stored on stateHolder before it is shown, so the fragment keeps a
                // reference to the open dialog.
                fragment.stateHolder.dialog = dlg
                dlg.show()
            }
            3 -> {
                val s = p1 as Seed
                val b = AlertDialog.Builder(fragment.requireContext())
                b.setTitle(fragment.getString(R.string.message))
                b.setMessage(fragment.getString(R.string.advisory_endorsement_pending_body))
                // The listener gets the seed and code 4, the same code as the branch below that
                // opens the activity list.
                b.setPositiveButton(fragment.getString(R.string.delete_entry), DeletePlanClickListener(fragment, s, 4))
                // With a null listener, the Cancel button only closes the dialog.
                b.setNegativeButton(fragment.getString(R.string.cancel), null)
                b.show()
            }
            4 -> {
                val s = p1 as Seed
                val type = s.seedName
                val logFrag = ActivityListFragment()
                val a = Bundle()
                a.putInt("seed_id", s.seedId)
                a.putString("plant_name", type)
                logFrag.arguments = a
                fragment.requireActivity().supportFragmentManager.commit {
                    replace(R.id.fragmentContainer, logFrag)
                    // Adding the transaction to the back stack makes Back restore the seeds list.
                    addToBackStack(null)
                }
            }
            5 -> {
                val s = p1 as Seed
                val df = PlotDetailFragment()
                val a = Bundle()
                a.putInt("plant_id", s.seedId)
                a.putString("plant_name", s.seedName)
                a.putString("plant_variety", s.varietyName)
                a.putString("plant_photo_path", s.photoPath)
                // This path always marks the plant as not perennial.
                a.putBoolean("is_perennial", false)
                a.putString("product_category_key", s.categoryKey)
                df.arguments = a
                fragment.requireActivity().supportFragmentManager.commit {
                    replace(R.id.fragmentContainer, df)
                    addToBackStack(null)
                }
            }
            6 -> {
                val s = p1 as Seed
                val dlg = SeedEditDialog(fragment.requireContext(), s,
                    SeedActionHandler(fragment, 1))
                fragment.stateHolder.dialog = dlg
                dlg.show()
            }
            else -> {
                val set = p1 as Set<*>
                val vm = fragment.viewModel
                // The cast is unchecked, so the element types are not verified here.
                @Suppress("UNCHECKED_CAST")
                vm.plantsState.value = set as Set<PeriodKind>
            }
        }
    }
}
