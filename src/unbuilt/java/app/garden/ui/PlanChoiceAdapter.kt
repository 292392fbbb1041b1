package app.garden.ui

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.app.AlertController.AlertParams
import androidx.appcompat.app.AlertController.RecycleListView
import com.zenvarel.hortuslogbook.GardenPlan

/**
 * Mode 0 draws custom garden-plan rows for GardenPlanFragment. Mode 1 backs an alert dialog choice
 * list and restores checked items.
 */
class PlanChoiceAdapter : ArrayAdapter<Any> {
    private val mode: Int
    private var host: Any? = null
    private var choiceList: Any? = null

    /**
     * Starts with an empty list, so plans have to be added later.
     */
    constructor(fragment: GardenPlanFragment) : super(fragment.requireContext(), 2131624041, arrayListOf<Any>()) {
        mode = 0
        host = fragment
        choiceList = arrayListOf<Any>()
    }

    constructor(
        params: AlertParams,
        context: ContextThemeWrapper,
        resource: Int,
        objects: Array<CharSequence>,
        view: RecycleListView
    ) : super(context, resource, android.R.id.text1, objects) {
        mode = 1
        host = params
        choiceList = view
    }

    private fun bindView(view: View, position: Int) {
        // A null item returns early and leaves the row's views as they were.
        val plan = getItem(position) as GardenPlan? ?: return
        val nameView = view.findViewById<TextView>(2131428244)
        val dimensionsView = view.findViewById<TextView>(2131428243)
        val displayName = if (plan.isDefault) "${plan.name} \u2605" else plan.name
        nameView.text = displayName
        // The cast holds only in mode 0, the only mode that calls bindView.
        dimensionsView.text = (host as GardenPlanFragment).getString(
            2132017561,
            plan.widthCm,
            plan.heightCm
        )
    }

    override fun getView(position: Int, view: View?, group: ViewGroup): View {
        return when (mode) {
            0 -> {
                // Reuses the recycled row if one is given, and inflates a new one only otherwise.
                val itemView = view ?: LayoutInflater.from(context)
                    .inflate(2131624041, group, false)
                bindView(itemView, position)
                itemView
            }
            else -> {
                val itemView = super.getView(position, view, group)
                // Re-applies the dialog's checked state each time a row is bound. A null array
                // means nothing is checked.
                val checked = (host as AlertParams).mCheckedItems
                if (checked != null && checked[position]) {
                    (choiceList as RecycleListView).setItemChecked(position, true)
                }
                itemView
            }
        }
    }

    override fun getDropDownView(position: Int, view: View?, group: ViewGroup): View {
        return when (mode) {
            0 -> {
                val itemView = view ?: LayoutInflater.from(context)
                    .inflate(2131624041, group, false)
                bindView(itemView, position)
                itemView
            }
            else -> super.getDropDownView(position, view, group)
        }
    }
}
