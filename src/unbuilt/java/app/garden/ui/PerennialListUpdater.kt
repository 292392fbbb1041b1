package app.garden.ui

import u4.F_2

class PerennialListUpdater(
    private val host: PerennialListFragment,
    private val items: List<Any?>
) : suspend (F_2) -> Unit {
    override suspend fun invoke(scope: F_2) {
        host.perennialAdapter.submitList(items)
        // 0 and 8 are View.VISIBLE and View.GONE, so the empty text shows only for empty items.
        host.binding.emptyPerennialText.visibility = if (items.isEmpty()) 0 else 8
    }
}
