/*
 * Toggles a filter option each time its popup menu item is clicked. The item's checked mark and
 * the shared selection set change together, and the new selection is reported at once.
 */
package app.garden.ui

import android.view.MenuItem
import android.widget.PopupMenu
import app.domain.FilterOption

class SelectionMenuListener(
    private val items: List<FilterOption>,
    private val currentSelection: MutableSet<FilterOption>,
    private val onSelectionChanged: (Set<FilterOption>) -> Unit
) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        // Menu item ids are the indices into [items].
        val option = items[menuItem.itemId]
        // A checked item is unchecked and removed, an unchecked one is checked and added: with {A}
        // selected, clicking B gives {A, B}, and clicking A then gives {B}.
        if (menuItem.isChecked) {
            currentSelection.remove(option)
            menuItem.isChecked = false
        } else {
            currentSelection.add(option)
            menuItem.isChecked = true
        }
        // A copy is passed, so later toggles do not change a set the callback already holds.
        onSelectionChanged(currentSelection.toSet())
        // Returning true marks the click as handled.
        return true
    }
}
