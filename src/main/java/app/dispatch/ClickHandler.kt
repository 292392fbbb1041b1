/*
 * Handles a view click by doing one of several host-specific actions, chosen by the integer `kind`
 * fixed at construction, with `target` cast to the host type that kind expects. Kind 4 starts a
 * load in the fragment's view-model scope, and kind 7 pops up the main menu anchored on the
 * clicked view. Kinds 5, 6, 8 and the fallback build a UI object, give it a callback that refers
 * back to the host, and call `show()`. If `kind` and the real type of `target` disagree, the click
 * fails with a ClassCastException.
 */
package app.dispatch

import android.view.View
import android.widget.PopupMenu
import androidx.lifecycle.viewModelScope
import app.domain.ActivityType
import app.garden.ui.LogbookCallbacks as ActivityLogEntry
import app.garden.ui.ActivityFormDialog
import app.garden.ui.ActivityLogFragment
import app.garden.ui.NoteEditorDialog as AddActivity
import app.garden.ui.PeriodUpdateCallback as CalendarCallback
import app.garden.ui.CalendarFragment
import app.garden.ui.PlantSelectionHolder as DialogHolder
import app.garden.ui.LogbookCallbacks as EndReason
import app.garden.ui.ActivityLogFragment as GardenActivityFragment
import app.garden.ui.LoadCoroutine
import app.garden.ui.MainMenuClickListener
import app.garden.ui.NotesFragment as NoteFragment
import app.garden.ui.ActivityTypeFilterDialog as PlantPicker
import app.garden.ui.PlantingAdviceFragment
import app.garden.ui.NoteActionHandler as SaveEntry
import kotlinx.coroutines.launch
import com.zenvarel.hortuslogbook.MainActivity
import com.zenvarel.hortuslogbook.R

/**
 * `OnClickListener` dispatched by `kind`. Kinds 0-3 (library internals) are kept in
 * ClickHandler.library.kt.txt.
 */
class ClickHandler(
    val target: Any,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val host = target
        // Any kind outside 4 to 8, including negative values, falls to the else branch.
        when (kind) {
            4 -> {
                val value = (host as PlantingAdviceFragment).viewModel
                // The load is launched in viewModelScope, so it is tied to the view model's
                // lifetime rather than to the fragment's view.
                value.viewModelScope.launch { LoadCoroutine(value)() }
            }
            5 -> (host as CalendarFragment).let { fragment ->
                val holder = DialogHolder()
                val context = fragment.requireContext()
                // The garden id is read once at click time, so later changes do not reach the form
                // that is already open.
                val selectedDate = fragment.viewModel.gardenId.value
                // One holder is shared: the callback receives it here and the form is stored in it
                // below, so the callback can later reach the form it belongs to.
                val callback = CalendarCallback(0, fragment, holder)
                // `holder.dialog` is assigned before `show()` is called, so the holder shared with
                // the callback already refers to this dialog.
                ActivityFormDialog(context, selectedDate, null, callback).also { holder.dialog = it }.show()
            }
            6 -> (host as ActivityLogFragment).let { fragment ->
                val context = fragment.requireContext()
                // Every ActivityType entry is offered, and the fragment's current `selectedTypes`
                // is passed as the starting selection.
                val types = ActivityType.entries
                val selected = fragment.selectedTypes
                val callbacks = ActivityLogEntry(1, fragment)
                PlantPicker(context, types, selected, callbacks).show()
            }
            7 -> (host as MainActivity).let { activity ->
                val menu = PopupMenu(activity, view!!)
                menu.menuInflater.inflate(R.menu.main_menu, menu.menu)
                menu.setOnMenuItemClickListener(MainMenuClickListener(activity))
                menu.show()
            }
            8 -> (host as NoteFragment).let { fragment ->
                val context = fragment.requireContext()
                val launchers = fragment.lifecycleHelper
                val primary = launchers.galleryLauncher
                // The gallery launcher is passed before the camera launcher, and the fourth
                // constructor argument is null.
                val callback = SaveEntry(fragment, 2)
                val secondary = launchers.cameraLauncher
                val request = AddActivity(context, primary, secondary, null, callback)
                // The request is stored on `launchers` before `show()` so it is already in place
                // while it runs.
                launchers.listener = request
                request.show()
            }
            else -> (host as GardenActivityFragment).let { fragment ->
                val context = fragment.requireContext()
                val types = ActivityType.entries
                val selected = fragment.selectedTypes
                val callback = EndReason(1, fragment)
                PlantPicker(context, types, selected, callback).show()
            }
        }
    }
}
