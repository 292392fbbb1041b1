package app.garden.ui

/**
 * kind 0: view model store, 1: creation extras, other: view model factory of the host activity.
 */
class ActivityViewModelLookup(
    private val fragment: ActivityLogFragment,
    private val kind: Int
) : Function0<Any> {
    /**
     * Kinds other than 0 and 1 give the factory. Throws when the fragment has no activity.
     */
    override fun invoke(): Any = when (kind) {
        0 -> fragment.requireActivity().viewModelStore
        1 -> fragment.requireActivity().defaultViewModelCreationExtras
        else -> fragment.requireActivity().defaultViewModelProviderFactory
    }
}
