/*
 * Replaces both the adapter's choiceList and its displayed items with the given plans and
 * refreshes the adapter. It then reselects the spinner entry whose id equals the view model's
 * selected plan id.
 */
package app.garden.ui

import android.widget.Spinner
import androidx.recyclerview.widget.DiffUtil
import com.zenvarel.hortuslogbook.GardenPlan

fun GardenPlanFragment.updatePlanList(plans: List<GardenPlan>) {
    val diffResult = DiffUtil.calculateDiff(ListDiffCallback(planAdapter, plans))
    (planAdapter.choiceList as ArrayList<GardenPlan>).apply {
        clear()
        addAll(plans)
    }
    planAdapter.clear()
    planAdapter.addAll(plans)
    planAdapter.notifyDataSetChanged()
    // Update Spinner selection
    val selectedId = viewModel.selectedPlanIdFlow.value
    val index = plans.indexOfFirst { it.id == selectedId }
    // indexOfFirst gives -1 when no plan has that id, and the spinner selection is then left as it
    // was.
    if (index >= 0) (binding.planSpinner as Spinner).setSelection(index)
}
