/*
 * Maps a popup menu item id to one of the activity's show methods and returns true to report the
 * click as handled. Ids not listed return false, which leaves the click unhandled. The plant
 * details item does not call a show method; it swaps a new PlantDetailFragment into the activity's
 * fragment container itself.
 */
package app.garden.ui

import android.view.MenuItem
import android.widget.PopupMenu
import androidx.fragment.app.FragmentContainerView
import com.zenvarel.hortuslogbook.MainActivity
import com.zenvarel.hortuslogbook.R

// Routes main menu selections to the matching screen of the activity.
class MainMenuClickListener(val activity: MainActivity) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val currentActivity = activity
        val menuItemId = item.itemId
        when (menuItemId) {
            R.id.garden_plans -> currentActivity.showFirstFragment()
            R.id.notes_section -> currentActivity.showDetailFragment()
            R.id.stats_menu -> currentActivity.showNotesFragment()
            R.id.calendar_menu -> currentActivity.showCalendarFragment()
            R.id.menu_history -> currentActivity.showHistoryFragment()
            R.id.harvest_menu -> currentActivity.showStatsFragment()
            R.id.plants_overview -> currentActivity.showPlantsFragment()
            R.id.menu_plants_gallery -> currentActivity.showSecondFragment()
            R.id.plant_advice -> currentActivity.showThirdFragment()
            R.id.settings_menu -> currentActivity.showSettingsFragment()
            R.id.plant_details -> {
                val fragmentManager = currentActivity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                // The fragment container view's id is the target of the replace.
                // addToBackStack(null) records the transaction, so Back returns to the screen
                // shown before.
                val containerId = (currentActivity.binding.fragmentContainer as FragmentContainerView).id
                transaction.replace(containerId, PlantDetailFragment())
                transaction.addToBackStack(null)
                transaction.commit()
            }

            else -> return false
        }
        // Every listed id, including plant details, reaches this line and reports the click as
        // consumed.
        return true
    }
}
