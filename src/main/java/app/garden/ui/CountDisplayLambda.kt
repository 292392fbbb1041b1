package app.garden.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Lambda qui affiche le nombre et lance son traitement dans le ViewModel.
 */
suspend fun ReportFragment.CountDisplayLambda(count: Int) {
    // Uses the device locale, so the digits may not be ASCII.
    binding!!.tvRankingTitle.text = String.format(Locale.getDefault(), "%d", count)
    val vm = viewModel
    // Launched without waiting; it runs in the ViewModel's scope, not this fragment's.
    vm.viewModelScope.launch { vm.loadReport() }
}
