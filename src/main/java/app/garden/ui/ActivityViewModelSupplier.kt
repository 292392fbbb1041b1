/*
 * Lazily resolves one of the host activity's view-model objects by kind: the store, the creation
 * extras or the provider factory.
 */
package app.garden.ui

class ActivityViewModelSupplier(private val activity: ReportFragment, private val kind: Int) : () -> Any {
    override fun invoke(): Any =
        when (this.kind) {
            0 -> this.activity.requireActivity().viewModelStore
            1 -> this.activity.requireActivity().defaultViewModelCreationExtras
            else -> {
                // Every kind other than 0 and 1 ends up here.
                this.activity.requireActivity().defaultViewModelProviderFactory
            }
        }
}
