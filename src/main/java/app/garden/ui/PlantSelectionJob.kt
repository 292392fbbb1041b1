/*
 * Shows a multi-select dialog of the form's perennials. It loads them off the main thread, shows
 * the empty state when there are none, and pre-checks those already selected. Ticks go to a
 * selector given the same perennial list, and the dialog click handler takes care of save. The
 * list order therefore ties rows, checked flags and perennials together. Any exception while
 * loading or building the dialog shows a load-failure message instead.
 */
package app.garden.ui

import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.TextView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvarel.hortuslogbook.Perennial
import com.zenvarel.hortuslogbook.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlantSelectionJob(private val fragment: ActivityFormDialog) {
    suspend fun run() {
        try {
            showPerennialPicker()
        } catch (e: Exception) {
            fragment.showMessage(fragment.context.getString(R.string.failed_to_load_species))
        }
    }

    private suspend fun showPerennialPicker() {
        val context = fragment.context
        // Only the loading runs on the IO dispatcher. The code then resumes on the caller's
        // context, which must be the main thread for the dialog work.
        val perennials = withContext(Dispatchers.IO) {
            loadPerennials()
        }
        // With no perennials, no dialog is built at all.
        if (perennials.isEmpty()) {
            ActivityFormDialog.showEmptyState(fragment)
            return
        }

        // The scroll view serves only as the parent for layout params, with attachToRoot false,
        // because the view becomes the dialog's custom title.
        val dialogView = LayoutInflater.from(context).inflate(
            R.layout.dialog_multi_select,
            fragment.binding.scrollView,
            false
        )
        // These !! calls throw if the layout lacks the ids, and the outer catch turns that into
        // the failure message.
        val titleView = dialogView.findViewById<TextView>(R.id.dialog_title)!!
        val closeButton = dialogView.findViewById<ImageButton>(R.id.close_button)!!
        titleView.text = context.getString(R.string.select_plants)

        // A name of Rose with variety Climbing shows as "Rose (Climbing)". A null variety shows
        // the name alone.
        val names = perennials.map { perennial ->
            val variety = perennial.variety
            if (variety == null) {
                perennial.name
            } else {
                "${perennial.name} ($variety)"
            }
        }

        // Matched by id, in the same order as names.
        val selectedState = perennials.map { perennial ->
            fragment.selectedPerennials.any { it.id == perennial.id }
        }.toBooleanArray()

        val dialog = MaterialAlertDialogBuilder(context).apply {
            setCustomTitle(dialogView)
            // The dialog is handed the checked array and updates its entries as the user ticks
            // rows.
            setMultiChoiceItems(
                names.toTypedArray<CharSequence>(),
                selectedState,
                MultiChoiceSelector(fragment, perennials, 0)
            )
            setPositiveButton(
                context.getString(R.string.action_save),
                DialogClickHandler(4, fragment)
            )
            setNegativeButton(context.getString(R.string.cancel_button), null)
        }.create()

        // The close button in the title dismisses the dialog without saving, the same as cancel.
        closeButton.setOnClickListener { dialog.dismiss() }

        dialog.show()
    }

    private suspend fun loadPerennials(): List<Perennial> = fragment.loadPerennials()
}
