/*
 * Supplies either a ViewModelStore or CreationExtras from a lazily obtained owner, as a function
 * object whose result is chosen by kind.
 */
package app.garden.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

// Les valeurs paires jusqu'à 8 renvoient le ViewModelStore, les autres les CreationExtras par défaut
class ViewModelLazyLambda(
    private val viewModelLazy: Lazy<ViewModelStoreOwner>,
    private val kind: Int
) : () -> Any? {

    override fun invoke(): Any? {
        // Only 0, 2, 4, 6 and 8 give the store; 10 or -2 fall to the extras branch just like odd
        // values.
        return when (kind) {
            0 -> viewModelLazy.value.viewModelStore
            2 -> viewModelLazy.value.viewModelStore
            4 -> viewModelLazy.value.viewModelStore
            6 -> viewModelLazy.value.viewModelStore
            8 -> viewModelLazy.value.viewModelStore
            else -> {
                val owner = viewModelLazy.value
                // Owners without a default factory give CreationExtras.Empty.
                if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
            }
        }
    }
}
