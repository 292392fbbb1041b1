/*
 * Shows a checkable popup menu anchored to the given view. The menu lists every PerennialKeys
 * entry and pre-checks those in the view model's selection, which is read once through first();
 * choices go to a PerennialHandler bound to the fragment.
 */
package app.garden.ui

import android.view.View
import app.domain.PerennialKeys
import kotlinx.coroutines.flow.first

internal class ViewSetupAction(private val fragment: PerennialListFragment, private val view: View) {
    suspend operator fun invoke() = run()

    suspend fun run() {
        val context = fragment.requireContext()
        val view = this.view
        val entries = PerennialKeys.entries
        val selectedKeys = fragment.viewModel.selectedIdsFlow.first()
        CheckableMenuPopup.showCheckableMenu(context, view, entries, selectedKeys, PerennialHandler(fragment, 7))
    }
}
