/*
 * Holds eight child views for a calendar library view container, looked up once when the container
 * is built; each !! throws NullPointerException at once if the layout lacks that id.
 */
package app.garden.ui

import android.view.View
import android.widget.TextView

import com.kizitonwose.calendar.view.ViewContainer

class PlantViewHolder(view: View) : ViewContainer(view) {
    val nameView: TextView = view.findViewById<TextView>(2131427505)!!
    val iconView: View = view.findViewById<View>(2131427588)!!
    val deleteButton: View = view.findViewById<View>(2131428174)!!
    val detailsButton: View = view.findViewById<View>(2131428048)!!
    val harvestView: View = view.findViewById<View>(2131427701)!!
    val progressView: View = view.findViewById<View>(2131427730)!!
    val notesView: View = view.findViewById<View>(2131428075)!!
    val menuView: View = view.findViewById<View>(2131427908)!!
}
