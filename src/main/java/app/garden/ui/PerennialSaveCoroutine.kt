package app.garden.ui

import com.zenvarel.hortuslogbook.Perennial

/**
 * Suspends until the repository update for this perennial and text returns.
 */
suspend fun PerennialListFragment.savePerennial(perennial: Perennial, text: String?) {
    viewModel.repository.replacePerennialFile(perennial, text)
}
