/*
 * Spinner adapter for colour choices in GardenPlanFragment. Each row reuses the recycled view or
 * inflates spinner_item_color. It then paints its child view with the colour at the same position
 * in colors.
 */
package app.garden.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.zenvarel.hortuslogbook.R

class ColorSwatchAdapter(
	private val owner: GardenPlanFragment,
    private val colors: IntArray,
	context: Context,
    items: Array<Int>,
	private val kind: Int
	) : ArrayAdapter<Int>(context, R.layout.spinner_item_color, items) {
	/**
	 * Both kind branches build the same row, so kind does not change the result here.
	 */
	override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        when (kind) {
			0 -> {
                // Passing parent with attachToRoot false gives the row the parent's layout params
                // without adding it; the spinner adds the row itself.
                val view = convertView ?: owner.layoutInflater.inflate(
                    R.layout.spinner_item_color,
                    parent,
                    /* attachToRoot = */ false
                )
                // colors needs at least as many entries as items; otherwise get throws for the
                // later positions.
                view.requireViewById<View>(R.id.view).setBackgroundColor(colors.get(position))
                return view
            }
			else -> {
                val view = convertView ?: owner.layoutInflater.inflate(
                    R.layout.spinner_item_color,
                    parent,
                    /* attachToRoot = */ false
                )
                view.requireViewById<View>(R.id.view).setBackgroundColor(colors.get(position))
                return view
            }
		}
	}
}
