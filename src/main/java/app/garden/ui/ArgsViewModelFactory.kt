/*
 * Builds the statistics view model, passing in the application and args it was constructed with,
 * since the default provider cannot supply those constructor parameters. Any other requested class
 * is rejected.
 */
package app.garden.ui

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ArgsViewModelFactory(
    private val application: Application,
    private val args: PlantStatisticsArgs,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also matches a request for a supertype such as ViewModel itself, which
        // still gets the statistics instance.
        if (modelClass.isAssignableFrom(PlantStatisticsViewModel::class.java)) {
            return PlantStatisticsViewModel(application, args) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
