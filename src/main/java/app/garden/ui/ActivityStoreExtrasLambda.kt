/*
 * Supplies the hosting activity's ViewModelStore for kind 0 and its default creation extras
 * otherwise, so view models are scoped to that activity.
 */
package app.garden.ui

import androidx.fragment.app.Fragment as GardenFragment

class ActivityStoreExtrasLambda(
	private val owner: GardenFragment,
	private val kind: Int,
	) : () -> Any {
	override fun invoke(): Any {
        when (kind) {
			0 -> return owner.requireActivity().viewModelStore
			else -> return owner.requireActivity().defaultViewModelCreationExtras
		}
	}
}
