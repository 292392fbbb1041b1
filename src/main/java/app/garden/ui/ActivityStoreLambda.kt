/*
 * Returns one of the host activity's ViewModel pieces, chosen by kind: 0 the store, 1 the default
 * creation extras, anything else the default factory.
 */
package app.garden.ui

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

class ActivityStoreLambda(private val fragment: Fragment, private val kind: Int) :
    Lambda<Any>(0),
    Function0<Any> {
    override fun invoke(): Any {
        return when (kind) {
            0 -> fragment.requireActivity().viewModelStore
            1 -> fragment.requireActivity().defaultViewModelCreationExtras
            else -> fragment.requireActivity().defaultViewModelProviderFactory
        }
    }
}
