/*
 * Returns one activity-level view model source by kind: 0 the store, 1 the creation extras, any
 * other the factory; throws when the fragment is detached.
 */
package app.garden.ui

/**
 * Activity-store provider for the contextual (activity-scoped) view model holder.
 */
internal class ActivityStoreProvider(
    private val fragment: GardenActivityFragment,
    private val kind: Int,
) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> fragment.requireActivity().viewModelStore
            1 -> fragment.requireActivity().defaultViewModelCreationExtras
            else -> fragment.requireActivity().defaultViewModelProviderFactory
        }
    }
}
