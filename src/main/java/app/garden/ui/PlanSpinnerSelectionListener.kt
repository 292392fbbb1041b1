/*
 * Copies the id of the plan picked in the spinner into the view model's selectedPlanId. A null
 * item is ignored, and clearing the selection changes nothing.
 */
package app.garden.ui

import android.view.View
import android.widget.AdapterView
import com.zenvarel.hortuslogbook.GardenPlan

class PlanSpinnerSelectionListener(
    private val fragment: GardenPlanFragment,
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        (fragment.planAdapter.getItem(position) as GardenPlan?)?.let {
            fragment.viewModel.selectedPlanId.value = it.id
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
