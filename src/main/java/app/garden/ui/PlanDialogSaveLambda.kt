package app.garden.ui

import com.google.android.material.switchmaterial.SwitchMaterial
import com.zenvarel.hortuslogbook.GardenPlan
import kotlinx.coroutines.CoroutineScope

/**
 * Writes the edited fields onto a copy, so the stored row keeps the same id as plan.
 */
class PlanDialogSaveLambda(val fragment: GardenPlanFragment, val plan: GardenPlan, val planNameText: String, val widthCm: Int, val heightCm: Int, val gridSizeCm: Int, val setActivePlanSwitch: SwitchMaterial) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val updatedPlan = plan.copy(name = planNameText, widthCm = widthCm, heightCm = heightCm, gridSizeCm = gridSizeCm)
    fragment.viewModel.repository.planDao.update(updatedPlan)
    // The plan becomes the default only when the switch is on and it is not the default already.
    if (setActivePlanSwitch.isChecked && !plan.isDefault) {
        fragment.viewModel.repository.planDao.setAsDefault(plan.id)
    }
  }
}
