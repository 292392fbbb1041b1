/*
 * Draws garden plans as list rows and dropdown rows. Both getView and getDropDownView reuse or
 * inflate the same row layout and fill it through bindView, which reads a GardenPlan from the
 * adapter's items and formats its size with the owning fragment's strings.
 */
package app.garden.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.zenvarel.hortuslogbook.GardenPlan

/**
 * Mode 0 draws custom garden-plan rows for GardenPlanFragment. (Mode 1, AppCompat's alert dialog
 * choice list, is in PlanChoiceAdapter.library.kt.txt.)
 */
class PlanChoiceAdapter : ArrayAdapter<Any> {
    private val mode: Int
    /**
     * Holds the GardenPlanFragment given to the constructor; bindView casts it back to read string
     * resources.
     */
    private var host: Any? = null
    var choiceList: ArrayList<Any> = arrayListOf()

    /**
     * Starts with an empty item list, so rows appear only after plans are added through the
     * inherited ArrayAdapter methods.
     */
    constructor(fragment: GardenPlanFragment) : super(fragment.requireContext(), 2131624041, arrayListOf<Any>()) {
        mode = 0
        host = fragment
        choiceList = arrayListOf<Any>()
    }

    private fun bindView(view: View, position: Int) {
        // A null item leaves the row as it is, and any item that is not a GardenPlan throws
        // ClassCastException.
        val plan = getItem(position) as GardenPlan? ?: return
        val nameView = view.requireViewById<TextView>(2131428244)
        val dimensionsView = view.requireViewById<TextView>(2131428243)
        // A default plan gets a trailing star, so a plan named Bed shows as Bed ★.
        val displayName = if (plan.isDefault) "${plan.name} \u2605" else plan.name
        nameView.text = displayName
        // Width and height in centimetres fill the two format arguments of the string resource.
        dimensionsView.text = (host as GardenPlanFragment).getString(
            2132017561,
            plan.widthCm,
            plan.heightCm
        )
    }

    override fun getView(position: Int, view: View?, group: ViewGroup): View {
        return when (mode) {
            0 -> {
                // Reuses the given view when there is one and inflates a new row only when it is
                // null.
                val itemView = view ?: LayoutInflater.from(context)
                    .inflate(2131624041, group, false)
                bindView(itemView, position)
                itemView
            }
            else -> super.getView(position, view, group)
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
