package app.garden.ui

import com.zenvarel.hortuslogbook.Perennial

/**
 * Suspends until the repository update of this perennial returns; oldPhotoPath is the photo it
 * was stored with.
 */
suspend fun PerennialListFragment.savePerennial(perennial: Perennial, oldPhotoPath: String?) {
    viewModel.repository.replacePerennialFile(perennial, oldPhotoPath)
}
