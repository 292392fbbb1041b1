/*
 * Collects UI-state flow values for PlantingAdviceFragment, and kind selects how each value is
 * read. With kind 0, an emission means the advice list changed, and the list is refreshed for the
 * selected tab's category; any other kind reads the value as a loading flag and shows or hides the
 * progress view.
 */
package app.garden.ui

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

class UiStateCollector(private val owner: PlantingAdviceFragment, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val adviceList = value as List<*>
                val currentTabPosition = owner.binding!!.adviceTabs.selectedTabPosition
                val tab = owner.binding!!.adviceTabs.getTabAt(currentTabPosition)
                owner.updateAdviceList(tab?.tag as AdviceCategory?)
            }
            else -> {
                val isLoading = value as Boolean
                owner.binding!!.loadingProgress.visibility = if (isLoading) View.VISIBLE else View.GONE
            }
        }
    }
}
