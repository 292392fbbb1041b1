/*
 * Loads seeds off the main thread and lets the user pick them in a multi-choice dialog. Seeds are
 * fetched on Dispatchers.IO, and the dialog is then built back on the caller's dispatcher. An
 * empty list shows the host's empty state instead of the dialog. Labels and checked flags are both
 * derived from the loaded list in the same order, so dialog position i always refers to seeds[i].
 * Cancellation is rethrown; any other exception becomes a single error message.
 */
package app.garden.ui

import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.TextView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvarel.hortuslogbook.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SeedSelectionLambda(private val host: ActivityFormDialog) {
    suspend operator fun invoke() {
        val context = host.context
        try {
            val seeds = withContext(Dispatchers.IO) { host.loadSeeds() }

            if (seeds.isEmpty()) {
                ActivityFormDialog.showEmptyState(host)
                return
            }

            val dialogView = LayoutInflater.from(context).inflate(
                R.layout.dialog_seed_selection, host.binding.scrollView, false
            )
            // Both lookups use !!, so a layout missing either view throws, and the generic catch
            // below turns that into the error message.
            val searchInput = dialogView.findViewById<TextView>(R.id.searchInput)!!
            val createButton = dialogView.findViewById<ImageButton>(R.id.createSeedButton)!!

            searchInput.text = context.getString(R.string.add_seed)

            // For example "Tomato (Roma)", or just "Tomato" when variety is null.
            val seedNames = seeds.map { s ->
                if (s.variety != null) "${s.name} (${s.variety})" else s.name
            }
            // Seeds already selected start checked, matched by id.
            val checked = BooleanArray(seeds.size) { i ->
                host.selectedSeeds.any { it.id == seeds[i].id }
            }

            val dialog = MaterialAlertDialogBuilder(context)
                .setCustomTitle(dialogView)
                .setMultiChoiceItems(seedNames.toTypedArray<CharSequence>(), checked,
                    MultiChoiceSelector(host, seeds, 1))
                .setPositiveButton(context.getString(R.string.ok), DialogClickHandler(5, host))
                .setNegativeButton(context.getString(R.string.cancel), null)
                .create()

            // The create button only dismisses the dialog.
            createButton.setOnClickListener { dialog.dismiss() }
            dialog.show()
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the calling coroutine is not reported as a loading
            // error.
            throw e
        } catch (e: Exception) {
            // Any other failure while loading or building the dialog shows this single message.
            host.showError(context.getString(R.string.error_loading_seed_categories))
        }
    }
}
