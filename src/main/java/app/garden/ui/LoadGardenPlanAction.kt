package app.garden.ui

import kotlinx.coroutines.flow.first

class LoadGardenPlanAction(private val viewModel: GardenPlanViewModel) {
    suspend fun run() {
        // Charger ou créer un plan par défaut
        val defaultPlan = viewModel.repository.planDao.observeDefault().first()
        if (defaultPlan != null) {
            viewModel.selectedPlanId.value = defaultPlan.id
        } else {
            // Créer un plan par défaut si aucun n'existe
            val newPlan = viewModel.repository.getOrCreateDefaultPlan()
            viewModel.selectedPlanId.value = newPlan.id
        }
    }
}
