/*
 * Creates AppViewModel instances from the stored Application for ViewModelProvider; requests for
 * any other class throw.
 */
package app.garden.ui

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AppViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This check also matches when a supertype of AppViewModel is requested.
        if (modelClass.isAssignableFrom(AppViewModel::class.java)) {

            @Suppress("UNCHECKED_CAST")
            return AppViewModel(application) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
