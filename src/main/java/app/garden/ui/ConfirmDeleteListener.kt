/*
 * Runs the action a dialog's positive choice confirms, chosen by kind. Each kind casts the owner
 * and the target to one specific fragment and model type, so a mismatched pair throws
 * ClassCastException on click. Kinds 0 to 4 launch their work in the fragment's lifecycleScope,
 * which stops it if that lifecycle is destroyed. Any other kind requests the permission named by
 * target through the settings fragment's launcher. The which argument is ignored.
 */
package app.garden.ui

import androidx.lifecycle.lifecycleScope
import com.zenvarel.hortuslogbook.GardenActivity
import com.zenvarel.hortuslogbook.GardenPlan
import com.zenvarel.hortuslogbook.Note
import com.zenvarel.hortuslogbook.Perennial
import com.zenvarel.hortuslogbook.Seed
import kotlinx.coroutines.launch

internal class ConfirmDeleteListener(
    private val owner: androidx.fragment.app.Fragment,
    private val target: Any,
    private val kind: Int,
) : android.content.DialogInterface.OnClickListener {
    override fun onClick(dialog: android.content.DialogInterface, which: Int) {
        when (kind) {
            0 -> (owner as GardenPlanFragment).apply { lifecycleScope.launch { savePlanRemoval(this@apply,target as GardenPlan) } }
            1 -> (owner as CalendarFragment).apply { lifecycleScope.launch { ActivitySaveAction(this@apply,target as GardenActivity) } }
            2 -> (owner as NotesFragment).apply { lifecycleScope.launch(block = ConfirmedNoteDeleteLambda(this@apply,target as Note)) }
            3 -> (owner as PerennialListFragment).apply { lifecycleScope.launch { PerennialDeleteAction(this@apply,target as Perennial)() } }
            4 -> (owner as SeedsFragment).apply { lifecycleScope.launch { SeedInsertCoroutine(this@apply,target as Seed).run() } }
            else -> (owner as SettingsFragment).apply { permissionLauncher.launch(arrayOf(target as String)) }
        }
    }

}

// Kind 1's save action is the function saveActivity.
private suspend fun ActivitySaveAction(caller: CalendarFragment, activity: GardenActivity) = saveActivity(caller, activity)
