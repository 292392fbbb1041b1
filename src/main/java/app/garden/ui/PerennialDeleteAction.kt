package app.garden.ui

import com.zenvarel.hortuslogbook.Perennial

class PerennialDeleteAction(
    private val fragment: PerennialListFragment,
    private val entity: Perennial,
) {

    /**
     * Suspends until the repository delete finishes. Failures propagate to the caller.
     */
    suspend operator fun invoke() {
        fragment.viewModel
            .repository
            .deletePerennial(entity)
    }
}
