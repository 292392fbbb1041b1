/*
 * Returns one of the host activity's view-model parts on each call: kind 0 gives the store, 1 the
 * creation extras, anything else the default factory.
 */
package app.garden.ui

import androidx.fragment.app.Fragment

// Fournit les éléments du ViewModel partagé avec l'activité
class ActivityViewModelProvider(private val owner: Fragment, private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> owner.requireActivity().viewModelStore
        1 -> owner.requireActivity().defaultViewModelCreationExtras
        else -> owner.requireActivity().defaultViewModelProviderFactory
    }
}
