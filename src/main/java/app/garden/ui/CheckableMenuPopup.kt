package app.garden.ui

import android.content.Context
import android.view.Menu
import android.view.View
import android.widget.PopupMenu
import app.domain.FilterOption

/**
 * Popup menu showing checkable filter options with support for multiple selections. A
 * checkmark displays on the currently selected item(s).
 */
object CheckableMenuPopup {
    /**
     * Displays a popup menu with checkable items representing FilterOption values. Supports
     * multiple selections with visual checkmarks.
     *
     * @param context Context for creating the popup
     * @param anchorView The view to anchor the popup menu to
     * @param items List of FilterOption values to display
     * @param selectedItems Set of currently selected FilterOption values
     * @param onSelectionChanged Lambda to be called when selections change with the new set of
     *   selected options
     */
    @JvmStatic
    fun showCheckableMenu(
        context: Context,
        anchorView: View,
        items: List<FilterOption>,
        selectedItems: Set<FilterOption>,
        onSelectionChanged: (Set<FilterOption>) -> Unit
    ) {
        // Track current selections for toggling
        val selections: MutableSet<FilterOption> = selectedItems.toMutableSet()

        // Create the popup menu
        val popupMenu = PopupMenu(context, anchorView)

        // Add one checkable menu item per option
        items.forEachIndexed { index, option ->
            val item = popupMenu.getMenu().add(Menu.NONE, index, Menu.NONE, option.label(context))
            // The item must be checkable for its check state to show.
            item.setCheckable(true)
            item.setChecked(selections.contains(option))
        }

        // Make the group checkable (non-exclusive) and handle selection toggling
        popupMenu.getMenu().setGroupCheckable(Menu.NONE, true, false)
        // The listener gets the same mutable selections set built above.
        popupMenu.setOnMenuItemClickListener(
            SelectionMenuListener(items, selections, onSelectionChanged)
        )

        // Show the popup
        popupMenu.show()
    }
}
