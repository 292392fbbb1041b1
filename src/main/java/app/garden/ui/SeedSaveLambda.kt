package app.garden.ui

import com.zenvarel.hortuslogbook.Seed
import kotlinx.coroutines.CoroutineScope as F_2

class SeedSaveLambda(
    private val fragment: SeedsFragment,
    private val seed: Seed
) : suspend (F_2) -> Unit {

    override suspend fun invoke(scope: F_2) {
        // viewModel is read at invoke time, not when the lambda is built.
        val value: SeedViewModel = this.fragment.viewModel
        value.seedDao.insert(this.seed)
    }
}
