/*
 * Coroutine body that hands a list to the calendar fragment's adapter and then shows or hides the
 * empty-state text to match.
 */
package app.garden.ui

import android.view.View
import com.zenvarel.hortuslogbook.R
import kotlinx.coroutines.CoroutineScope

internal class SubmitActivitiesLambda(
    private val fragment: CalendarFragment,
    private val activities: List<Any>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val adapter = fragment.adapter
        adapter.submitList(activities)

        // binding!! throws if the fragment's view has been destroyed before this runs.
        val b = fragment.binding!!
        val emptyText = b.emptyText
        if (activities.isEmpty()) {
            val gardenId = fragment.viewModel.gardenId.value
            // The message depends only on whether a garden id is set, not on why the list is
            // empty.
            val message = if (gardenId != null) {
                fragment.getString(R.string.no_activities_on_day)
            } else {
                fragment.getString(R.string.select_garden_to_view)
            }
            emptyText.setText(message)
            emptyText.setVisibility(View.VISIBLE)
        } else {
            emptyText.setVisibility(View.GONE)
        }
    }
}
