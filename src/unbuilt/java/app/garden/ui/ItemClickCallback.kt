package app.garden.ui

/**
 * Expands or collapses the activity row at [position]: the activity id is added to or removed
 * from the adapter's set of expanded ids.
 */
class ItemClickCallback(private val adapter: MultiViewAdapter, private val position: Int) : (String) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(id: String) {
        val expandedIds = adapter.param2 as LinkedHashSet<String>
        if (!expandedIds.remove(id)) expandedIds.add(id)
        adapter.notifyItemChanged(position)
    }
}
