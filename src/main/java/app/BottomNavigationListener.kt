package app

import android.view.MenuItem
import androidx.lifecycle.lifecycleScope
import app.domain.NavigationItemType
import app.garden.ui.SettingsDialogJob
import com.google.android.material.navigation.NavigationBarView
import com.zenvarel.hortuslogbook.MainActivity
import kotlinx.coroutines.launch

/**
 * Routes the bottom navigation: item ids are NavigationItemType ordinals, id 10 is "Edit", which
 * opens the dialog for choosing the three slots and leaves the current selection as it is.
 */
class BottomNavigationListener(private val activity: MainActivity) : NavigationBarView.OnItemSelectedListener {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        if (item.itemId == 10) {
            activity.lifecycleScope.launch { SettingsDialogJob(activity).show() }
            return false
        }
        when (NavigationItemType.entries[item.itemId]) {
            NavigationItemType.CALENDAR -> activity.showCalendarFragment()
            NavigationItemType.SEEDS -> activity.showSecondFragment()
            NavigationItemType.PERENNIALS -> activity.showPlantsFragment()
            else -> return false
        }
        return true
    }
}
