/*
 * Starts loadReport in the view lifecycle scope and returns without waiting for it.
 */
package app.garden.ui

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

internal class ViewScopeLambda(
    private val fragment: ReportFragment
) {
    suspend operator fun invoke() {
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            fragment.viewModel.loadReport()
        }
    }
}
