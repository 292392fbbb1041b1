/*
 * Handles the onboarding clicks. Kind 0 moves the pager forward one page. Any other kind runs the
 * finish step in the activity's lifecycle scope, so it is cancelled if the activity is destroyed.
 */
package app.garden.ui

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.zenvarel.hortuslogbook.OnboardingActivity
import kotlinx.coroutines.launch
import databinding.ActivityOnboardingBinding

private val ActivityOnboardingBinding.pager get() = viewPager

class OnboardingClickListener(
    private val activity: OnboardingActivity,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val currentPosition = activity.binding.pager.currentItem
                // On the last page the position equals pages.size - 1, so nothing happens. With 3
                // pages, only positions 0 and 1 advance.
                if (currentPosition < activity.pages.size - 1) {
                    activity.binding.pager.setCurrentItem(currentPosition + 1)
                }
            }
            else -> activity.lifecycleScope.launch { FinishOnboardingLambda(activity).run() }
        }
    }
}
