package app.garden.ui

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.zenvarel.hortuslogbook.OnboardingActivity
import kotlinx.coroutines.launch

class OnboardingClickListener(
    private val activity: OnboardingActivity,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val currentPosition = activity.binding.viewPager.currentItem
                // Advances one page but never past the last page.
                if (currentPosition < activity.pages.size - 1) {
                    activity.binding.viewPager.setCurrentItem(currentPosition + 1)
                }
            }
            else -> activity.lifecycleScope.launch { activity.finishOnboarding() }
        }
    }
}
