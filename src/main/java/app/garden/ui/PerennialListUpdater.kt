/*
 * Submits items to the fragment's perennial adapter and shows the empty-state text only when that
 * list is empty.
 */
package app.garden.ui

import kotlinx.coroutines.CoroutineScope

class PerennialListUpdater(
    private val host: PerennialListFragment,
    private val items: List<*>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        host.perennialAdapter.submitList(items)
        // 0 is View.VISIBLE and 8 is View.GONE; binding must be non-null here.
        host.binding!!.emptyText.visibility = if (items.isEmpty()) 0 else 8
    }
}
