package app.garden.ui

import android.view.View
import android.widget.AdapterView

class SpinnerSelectionListener2(
    private val fragment: GardenPlanFragment,
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Positions without a plan item are ignored.
        fragment.planAdapter.getItem(position)?.let {
            fragment.viewModel.selectedPlanId.i(null, it.id)
        }
    }

    /**
     * The previously selected plan id is kept.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
