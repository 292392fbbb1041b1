/*
 * Returns the hosting activity's view model store for kind 0 and its default creation extras for
 * any other kind. requireActivity throws if the fragment is detached.
 */
package app.garden.ui

class FragmentViewModelLookup(
    private val fragment: SeasonalStatsFragment,
    private val kind: Int
) : () -> Any {
    override fun invoke(): Any =
        when (kind) {
            0 -> fragment.requireActivity().viewModelStore
            else -> fragment.requireActivity().defaultViewModelCreationExtras
        }
}
