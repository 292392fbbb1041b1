package app.garden.ui

import com.zenvarel.hortuslogbook.Seed

public class SeedInsertCoroutine(private val owner: SeedsFragment, private val seed: Seed) {
    /**
     * Suspends the caller until the repository delete of this seed returns.
     */
    public suspend fun run() {
        owner.viewModel.seedRepository.deleteSeed(seed)
    }
}
