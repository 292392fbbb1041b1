package app.garden.ui

import com.google.android.material.switchmaterial.SwitchMaterial
import com.zenvarel.hortuslogbook.GardenPlan

/**
 * Writes the edited fields onto a copy, so the stored row keeps the same id as plan.
 */
suspend fun savePlanLambda2(fragment: GardenPlanFragment, plan: GardenPlan, planNameText: String, widthCm: Int, heightCm: Int, gridSizeCm: Int, setActivePlanSwitch: SwitchMaterial) {
    val updatedPlan = plan.copy(name = planNameText, widthCm = widthCm, heightCm = heightCm, gridSizeCm = gridSizeCm)
    fragment.viewModel.repository.gardenPlanDao.update(updatedPlan)
    // Selection is skipped when the switch is off or the plan is already the default.
    if (setActivePlanSwitch.isChecked && !plan.isDefault) {
        fragment.viewModel.selectPlan(plan.id)
    }
}
