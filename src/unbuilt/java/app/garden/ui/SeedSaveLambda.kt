package app.garden.ui

import com.zenvarel.hortuslogbook.Seed
import u4.F_2

class SeedSaveLambda(
    private val fragment: SeedsFragment,
    private val seed: Seed
) : suspend (F_2) -> Unit {

    override suspend fun invoke(scope: F_2) {
        // viewModel is read at invoke time, not when the lambda is built.
        val value: SeedsViewModel = this.fragment.viewModel
        value.repository.dao.save(this.seed)
    }
}
