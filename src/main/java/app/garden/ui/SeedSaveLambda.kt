/*
 * Suspend function object that, when invoked in a coroutine, inserts the given seed through the
 * seedDao of the fragment's SeedViewModel.
 */
package app.garden.ui

import com.zenvarel.hortuslogbook.Seed
import kotlinx.coroutines.CoroutineScope

class SeedSaveLambda(
    private val fragment: SeedsFragment,
    private val seed: Seed
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val value: SeedViewModel = this.fragment.viewModel
        value.seedDao.insert(this.seed)
    }
}
