/*
 * Reads the current perennials once on the IO dispatcher and then continues in the caller's
 * context. An empty list hands off to the confirm dialog. Otherwise it builds a multi-choice
 * dialog whose checked boxes mirror the owner's selectedPerennials. Item clicks, OK and the close
 * button are handled by listener objects that receive the owner, so the selection state lives in
 * the owner and not here.
 */
package app.garden.ui

import android.widget.ImageButton
import android.widget.TextView
import android.view.LayoutInflater
import app.ui.click.ClickHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvarel.hortuslogbook.Perennial
import com.zenvarel.hortuslogbook.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import planting.PlantPlacementDialog

/**
 * Loads the perennials in the background and shows a multi-choice dialog
 * for picking them, with OK / Cancel buttons. Falls back to the confirm
 * dialog when there are no perennials.
 */
internal class PerennialDialogLoader(
    private val owner: PlantPlacementDialog
) {
    /**
     * Any exception other than cancellation while loading or building the dialog is caught and reported through
     * owner.setMessage instead of propagating.
     */
    suspend fun load() {
        val context = owner.context

        try {
            // first() takes only the current emission and stops collecting, so the dialog shows a
            // snapshot. The cast assumes autoMetadata holds a PerennialRepository; if it does not,
            // the ClassCastException ends in the generic catch below.
            val perennials = withContext(Dispatchers.IO) {
                (owner.autoMetadata.value as PerennialRepository).dao.observeAll().first()
            } as List<Perennial>

            // With no perennials, the return skips building an empty picker.
            if (perennials.isEmpty()) {
                PlantPlacementDialog.showConfirmDialog(owner)
                return
            }

            // Build dialog
            val dialogView = LayoutInflater.from(context).inflate(
                R.layout.dialog_perennial_selection,
                owner.binding.scrollView,
                false
            )
            // requireViewById throws if the id is missing from the inflated layout, and that
            // exception is also caught below.
            val titleView = dialogView.requireViewById<TextView>(R.id.dialogTitle)
            val closeButton = dialogView.requireViewById<ImageButton>(R.id.btnClose)
            titleView.text = context.getString(R.string.select_perennial_header)

            val items = perennials
            // Preselection matches by id, not by object equality. Index i must mean the same
            // perennial in items, checkedItems and displayNames, so all three keep the list's
            // order.
            val checkedItems = items.map { perennial ->
                owner.selectedPerennials.any { it.id == perennial.id }
            }.toBooleanArray()

            // A name "Rhubarb" with variety "Victoria" gives "Rhubarb (Victoria)", and with a null
            // variety it gives just "Rhubarb".
            val displayNames = items.map { p ->
                "${p.name}" + (p.variety?.let { " ($it)" } ?: "")
            }.toTypedArray()

            val dialog = MaterialAlertDialogBuilder(context)
                .setCustomTitle(dialogView)
                .setMultiChoiceItems(
                    displayNames,
                    checkedItems,
                    MultiChoiceSelector(owner, items, 2)
                )
                .setPositiveButton(
                    context.getString(R.string.ok),
                    ConfirmDialogListener(owner, 1)
                )
                .setNegativeButton(
                    context.getString(R.string.cancel),
                    null
                )
                .create()

            // The close button sits in the custom title view, and it is wired only after create()
            // because its handler receives the dialog instance.
            closeButton.setOnClickListener(
                ClickHandler(3, dialog, owner)
            )

            dialog.show()
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still stops instead of showing the error
            // message.
            throw e
        } catch (e: Exception) {
            owner.showMessage(context.getString(R.string.error_loading_perennials))
        }
    }
}
