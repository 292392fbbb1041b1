package app.dispatch

import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zenvarel.hortuslogbook.R

/**
 * Tab titles of a pager. Kind 18: the garden summary's annual and perennial tabs.
 */
class DelegatingCallback(private val owner: Fragment, private val kind: Int) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = owner.getString(if (position == 0) R.string.legend_tab_annuals else R.string.legend_tab_perennials)
    }
}
