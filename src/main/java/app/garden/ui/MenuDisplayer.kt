/*
 * Opens a checkable popup of every PeriodKind at the anchor view, pre-checking the fragment's
 * current plants value and routing picks to SeedActionHandler.
 */
package app.garden.ui

import android.view.View
import app.domain.PeriodKind
import kotlinx.coroutines.flow.first

class MenuDisplayer(
    private val owner: SeedsFragment,
    private val anchor: View?
) {
    suspend fun show() {
        val context = owner.requireContext()
        // Throws if no anchor view was given.
        val view = anchor!!
        val items = PeriodKind.entries
        // Suspends until the plants flow has a value, then uses only that one value.
        val selected = owner.viewModel.plants.first()
        CheckableMenuPopup.showCheckableMenu(
            context,
            view,
            items,
            selected,
            SeedActionHandler(owner, 7)
        )
    }
}
