/*
 * Shows a four-page onboarding pager with a row of progress segments and next, skip and finish
 * buttons. onCreate binds the layout by hand, sets up edge-to-edge system bars, attaches the pager
 * adapter and builds one segment per page. Every page change then passes through
 * updateProgressAndButtons, which swaps the buttons and highlights the current segment. Button
 * clicks go to OnboardingClickListener instances, each given this activity and an integer index.
 */
package com.zenvarel.hortuslogbook

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import app.garden.ui.SettingsRepository
import app.garden.ui.OnboardingClickListener
import app.garden.ui.OnboardingPage
import app.garden.ui.OnboardingPagesAdapter
import databinding.ActivityOnboardingBinding

/**
 * Aliases for binding fields: host is root, cardView the view pager, primaryView the next button,
 * callback the skip button and secondaryView the finish button.
 */
private val ActivityOnboardingBinding.host get() = root
private val ActivityOnboardingBinding.cardView get() = viewPager
private val ActivityOnboardingBinding.primaryView get() = buttonNext
private val ActivityOnboardingBinding.callback get() = buttonSkip
private val ActivityOnboardingBinding.secondaryView get() = buttonFinish

/**
 * Activity responsible for displaying the onboarding flow.
 * Uses a ViewPager2 to show the onboarding pages.
 */
class OnboardingActivity : AppCompatActivity() {
    /**
     * The order here is the pager order, and the last entry is the page that shows the finish
     * button.
     */
    val pages = listOf(
        OnboardingPage(
            R.drawable.illustration_1,
            R.string.onboarding_title_stats,
            R.string.onboarding_desc_stats
        ),
        OnboardingPage(
            R.drawable.illustration_diary,
            R.string.onboarding_title_diary,
            R.string.onboarding_desc_diary
        ),
        OnboardingPage(
            R.drawable.illustration_3,
            R.string.onboarding_title_notifications,
            R.string.onboarding_desc_notifications
        ),
        OnboardingPage(
            R.drawable.illustration_2,
            R.string.onboarding_title_plants,
            R.string.onboarding_desc_plants
        ),
    )
    lateinit var binding: ActivityOnboardingBinding
    /**
     * Set in onCreate; reading settingsManager before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tracker: SettingsRepository
    val settingsManager get() = tracker
    /**
     * Holds one progress segment per page, so index i matches pager position i.
     */
    private val indicators = mutableListOf<View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflate the layout and bind its views; the first missing view is reported
        val view = layoutInflater.inflate(R.layout.activity_onboarding, null, false)
        // Holds the id of the lookup in progress, so the thrown message names the first view that
        // was not found.
        var missingId = R.id.button_skip
        val newBinding: ActivityOnboardingBinding? = run bind@{
            val skipButton = ViewBindings.findChildViewById(view, R.id.button_skip) as Button? ?: return@bind null
            missingId = R.id.button_finish
            val finishButton = ViewBindings.findChildViewById(view, R.id.button_finish) as Button? ?: return@bind null
            missingId = R.id.button_next
            val nextButton = ViewBindings.findChildViewById(view, R.id.button_next) as Button? ?: return@bind null
            missingId = R.id.content_frame
            val contentFrame = ViewBindings.findChildViewById(view, R.id.content_frame) as FrameLayout? ?: return@bind null
            missingId = R.id.progress_layout
            val progressView = ViewBindings.findChildViewById<View>(view, R.id.progress_layout) ?: return@bind null
            missingId = R.id.view_pager
            val pager = ViewBindings.findChildViewById(view, R.id.view_pager) as ViewPager2? ?: return@bind null
            // The root and the progress view are cast without checks, so a layout using other view
            // types would throw ClassCastException.
            ActivityOnboardingBinding(
                view as ConstraintLayout,
                skipButton,
                finishButton,
                nextButton,
                contentFrame,
                progressView as LinearLayout,
                pager
            )
        }
        // A null binding means one of the lookups failed, and the activity stops here because it
        // needs every view.
        binding = newBinding
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        setContentView(binding.host)

        // Lets content draw behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val isDarkMode = (resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        // WindowInsetsControllerCompat picks the system bar controller for the running SDK level itself
        val controller = WindowInsetsControllerCompat(window, binding.host)
        // A light bar appearance means dark icons, used only when the night mode flag is off.
        controller.isAppearanceLightStatusBars = !isDarkMode
        controller.isAppearanceLightNavigationBars = !isDarkMode
        controller.show(WindowInsetsCompat.Type.systemBars())

        tracker = SettingsRepository.getInstance(this)

        val adapter = OnboardingPagesAdapter(this, pages)
        binding.cardView.adapter = adapter

        // Keeps the buttons and segments in step with swipes as well as with programmatic page
        // changes.
        binding.cardView.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateProgressAndButtons(position)
            }
        })

        // Create progress line segments dynamically
        val progressLayout = binding.progressLayout
        val params = LinearLayout.LayoutParams(
            resources.getDimensionPixelSize(R.dimen.progress_line_width),
            resources.getDimensionPixelSize(R.dimen.progress_line_height)
        )
        params.marginStart = resources.getDimensionPixelSize(R.dimen.progress_line_margin)
        params.marginEnd = resources.getDimensionPixelSize(R.dimen.progress_line_margin)

        // All segments share one LayoutParams object, and only the first starts active.
        for (i in pages.indices) {
            val indicator = View(this)
            indicator.layoutParams = params
            indicator.setBackgroundResource(
                if (i == 0) R.drawable.progress_line_bg_active else R.drawable.progress_line_bg_inactive
            )
            progressLayout.addView(indicator)
            indicators.add(indicator)
        }

        // Initial state
        updateProgressAndButtons(0)

        // All three buttons use the same listener class, told apart only by the index 0, 1 or 2.
        binding.primaryView.setOnClickListener(OnboardingClickListener(this, 0))
        binding.callback.setOnClickListener(OnboardingClickListener(this, 1))
        binding.secondaryView.setOnClickListener(OnboardingClickListener(this, 2))
    }

    /**
     * Example with four pages: position 3 hides next and skip and shows finish. Position 1 shows
     * next and skip, hides finish, and marks only segment 1 active.
     */
    fun updateProgressAndButtons(position: Int) {
        // Update buttons
        val isLastPage = position == pages.size - 1

        if (isLastPage) {
            binding.primaryView.visibility = View.GONE
            binding.callback.visibility = View.GONE
            binding.secondaryView.visibility = View.VISIBLE
        } else {
            binding.primaryView.visibility = View.VISIBLE
            binding.callback.visibility = View.VISIBLE
            binding.secondaryView.visibility = View.GONE
        }
        // The progress row is made visible on every call, whatever its previous state.
        binding.progressLayout.visibility = View.VISIBLE
        indicators.forEachIndexed { i, indicator ->
            indicator.setBackgroundResource(
                if (i == position) R.drawable.progress_line_bg_active else R.drawable.progress_line_bg_inactive
            )
        }
    }
}
