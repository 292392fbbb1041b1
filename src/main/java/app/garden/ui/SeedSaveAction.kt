/*
 * Suspending action that passes a seed and an optional new name to the update method of the
 * fragment's seed repository.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.Seed

internal class SeedSaveAction(private val fragment: SeedsFragment, private val seed: Seed, private val name: String?) {
    suspend fun run() {
        fragment.viewModel.seedRepository.updateSeed(seed, name)
    }
}
