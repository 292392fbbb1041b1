package app.domain

import android.content.Context
import androidx.annotation.StringRes
import com.zenvarel.hortuslogbook.R

/**
 * Bottom navigation entries, stored by name under the DataStore keys nav_item_1..3. The menu item
 * id of an entry is its ordinal; EDIT_NAV is the fixed "Edit" item and not selectable.
 */
enum class NavigationItemType(@StringRes private val labelRes: Int) {
    CALENDAR(R.string.nav_calendar),
    SEEDS(R.string.nav_seeds),
    PERENNIALS(R.string.nav_perennials),
    EDIT_NAV(R.string.root_navigation_edit);

    fun label(context: Context): String = context.getString(labelRes)

    companion object {
        fun findByName(key: String): NavigationItemType = NavigationItemLookup.findByName(key)

        /** The entries a user can put on the bar. */
        val items: ArrayList<NavigationItemType> = arrayListOf(CALENDAR, SEEDS, PERENNIALS)

        val icons: Map<NavigationItemType, Int> = mapOf(
            CALENDAR to R.drawable.ic_nav_calendar,
            SEEDS to R.drawable.ic_nav_seeds,
            PERENNIALS to R.drawable.ic_nav_perennials,
            EDIT_NAV to R.drawable.ic_edit
        )
    }
}
