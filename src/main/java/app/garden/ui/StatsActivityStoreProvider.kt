/*
 * Returns the hosting activity's ViewModelStore for kind 0, or its default ViewModel creation
 * extras otherwise.
 */
package app.garden.ui

class StatsActivityStoreProvider(
    private val kind: Int,
    private val owner: StatsFragment,
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> owner.requireActivity().viewModelStore
            else -> owner.requireActivity().defaultViewModelCreationExtras
        }
    }
}
