package app.dispatch

import D2.B_2
import D2.f_2
import D2.o_2
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.PopupMenu
import androidx.lifecycle.viewModelScope
import app.domain.ActivityType
import app.garden.ui.ActivityLogEntry
import app.garden.ui.ActivityLogFragment
import app.garden.ui.AddActivity
import app.garden.ui.CalendarBinding
import app.garden.ui.CalendarCallback
import app.garden.ui.CalendarFragment
import app.garden.ui.CalendarViewModel
import app.garden.ui.DialogHolder
import app.garden.ui.EndReason
import app.garden.ui.GardenActivityFragment
import app.garden.ui.LoadCoroutine
import app.garden.ui.MainMenuClickListener
import app.garden.ui.NoteFragment
import app.garden.ui.PlantPicker
import app.garden.ui.SaveEntry
import com.zenvarel.hortuslogbook.MainActivity
import com.zenvarel.hortuslogbook.R

/** `OnClickListener` dispatched by `kind`. */
class ClickHandler(
    val target: Any,
    val kind: Int,
) : View.OnClickListener {
    /**
     * `kind` decides which type `target` is cast to. A mismatch throws ClassCastException.
     */
    override fun onClick(view: View?) {
        val host = target
        when (kind) {
            0 -> (host as f_2).apply {
                // When `i` is null, nothing is cleared and `q()` is not called.
                i?.let {
                    it.text?.clear()
                    q()
                }
            }
            1 -> (host as o_2).u()
            2 -> (host as B_2).apply {
                f?.also { passwordInput ->
                    val selection = passwordInput.selectionEnd
                    if (f?.transformationMethod is PasswordTransformationMethod) {
                        f?.transformationMethod = null
                    } else {
                        f?.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selection >= 0) {
                        f?.setSelection(selection)
                    }
                    q()
                }
            }
            3 -> (host as com.google.android.material.datepicker.k).g()
            4 -> {
                val value = (host as CalendarBinding).viewModelLazy.value as CalendarViewModel
                // Launching in viewModelScope ties the load to the view model, so it is cancelled
                // when the view model is cleared.
                u4.J_2.l(value.viewModelScope, null, null, LoadCoroutine(value, null), 3)
            }
            5 -> (host as CalendarFragment).let { fragment ->
                val holder = DialogHolder()
                val context = fragment.requireContext()
                val selectedDate = (fragment.viewModel.state.selectedDate as x4.h0_2<*>).g() as Long?
                val callback = CalendarCallback(0, fragment, holder)
                // `holder.dialog` is assigned before `F()` is called, so the holder shared with
                // the callback already refers to this dialog.
                c1.g_2(context, selectedDate, null, callback).also { holder.dialog = it }.F()
            }
            6 -> (host as ActivityLogFragment).let { fragment ->
                val context = fragment.requireContext()
                val types = ActivityType.entries
                val selected = fragment.selectedTypes
                val callbacks = ActivityLogEntry(fragment, 1)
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
                val launchers = fragment.launchers
                val primary = launchers.primaryLauncher as f.c_2<*>
                val callback = SaveEntry(fragment, 3)
                val secondary = launchers.secondaryLauncher as f.c_2<*>
                val request = AddActivity(context, primary, secondary, null, callback)
                // The request is stored on `launchers` before `start()` so it is already in place
                // while it runs.
                launchers.currentRequest = request
                request.start()
            }
            else -> (host as GardenActivityFragment).let { fragment ->
                val context = fragment.requireContext()
                val types = ActivityType.entries
                val selected = fragment.selectedTypes
                val callback = EndReason(fragment, 1)
                PlantPicker(context, types, selected, callback).show()
            }
        }
    }
}
