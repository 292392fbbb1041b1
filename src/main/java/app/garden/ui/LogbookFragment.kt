/*
 * Builds a screen of three tabbed pages and a single-choice row of year chips, bound to a
 * GeneralStatisticsViewModel. onCreateView assembles LogbookBinding by hand and fails with the
 * first missing view's name; onViewCreated then wires the pager, tabs, chips and refresh button.
 * Tab and year choices are written into the view model, whose uiState is collected into a
 * StatsBinder while the view exists.
 */
package app.garden.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import app.stats.StatsBinder
import app.ui.binding.LogbookBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zenvarel.hortuslogbook.R
import kotlinx.coroutines.launch

/**
 * Fragment with tabbed pages and a chip row for filtering by year.
 */
class LogbookFragment : Fragment() {




    /**
     * Scoped to the host activity by activityViewModels, so fragments of that activity asking for
     * this type share one instance.
     */
    val viewModel: GeneralStatisticsViewModel by activityViewModels()

    private var _binding: LogbookBinding? = null
    /**
     * Throws NullPointerException before onCreateView finishes or after onDestroyView, when
     * _binding is null.
     */
    val binding get() = _binding!!
    private lateinit var viewPagerAdapter: GardenTabsAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(2131624017, container, false)
        // Look up every required child view; the first missing one is reported by name
        var missingId = R.id.chipYearAll
        // Each step sets missingId before its lookup, so a null result falls through every
        // enclosing if with missingId naming that view; if only the TabLayout is absent, the error
        // names the TabLayout.
        if (ViewBindings.findChildViewById<Chip>(view, R.id.chipYearAll) != null) {
            missingId = 2131427566
            val linearLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131427566)
            if (linearLayout != null) {
                missingId = 2131427658
                val linearLayout2 = ViewBindings.findChildViewById<LinearLayout>(view, 2131427658)
                if (linearLayout2 != null) {
                    missingId = 2131427660
                    val textView = ViewBindings.findChildViewById<TextView>(view, 2131427660)
                    if (textView != null) {
                        missingId = 2131427817
                        // This view and the chipYearAll chip are only checked for presence and are
                        // not passed to LogbookBinding.
                        if (ViewBindings.findChildViewById<LinearLayout>(view, 2131427817) != null) {
                            missingId = 2131427819
                            val textView2 = ViewBindings.findChildViewById<TextView>(view, 2131427819)
                            if (textView2 != null) {
                                missingId = 2131428069
                                val progressIndicator =
                                    ViewBindings.findChildViewById<CircularProgressIndicator>(view, 2131428069)
                                if (progressIndicator != null) {
                                    missingId = 2131428090
                                    val button = ViewBindings.findChildViewById<MaterialButton>(view, 2131428090)
                                    if (button != null) {
                                        missingId = 2131428213
                                        val tabLayout = ViewBindings.findChildViewById<TabLayout>(view, 2131428213)
                                        if (tabLayout != null) {
                                            missingId = 2131428306
                                            val viewPager = ViewBindings.findChildViewById<ViewPager2>(view, 2131428306)
                                            if (viewPager != null) {
                                                missingId = 2131428331
                                                val chipGroup = ViewBindings.findChildViewById<ChipGroup>(view, 2131428331)
                                                if (chipGroup != null) {
                                                    // A root that is not a CoordinatorLayout fails here
                                                    // with ClassCastException rather than the
                                                    // missing-view error.
                                                    val root = view as CoordinatorLayout
                                                    _binding = LogbookBinding(
                                                        root, linearLayout, linearLayout2, textView, textView2,
                                                        progressIndicator, button, tabLayout, viewPager, chipGroup
                                                    )
                                                    return root
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its package:type/name form for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Lets the old view tree be released while the fragment instance lives on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPagerAdapter = GardenTabsAdapter(childFragmentManager, lifecycle)
        binding.viewPager.adapter = viewPagerAdapter
        // Retains up to three pages on each side of the current one, so with the three titled tabs
        // every page stays alive.
        binding.viewPager.offscreenPageLimit = 3

        val tabTitles = arrayOf(
            R.string.substrate_tab,
            R.string.substrate_library_title,
            R.string.substrate_mixes_title
        )

        // position indexes tabTitles directly, so an adapter with more than three pages would make
        // this callback throw ArrayIndexOutOfBoundsException.
        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager
        ) { tab, position ->
            tab.text = getString(tabTitles[position])
        }.attach()

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Replaces the whole ui state with a copy changing only selectedTab; the mediator
                // already moves the pager, so this just records the choice.
                viewModel._uiState.value = viewModel._uiState.value.copy(selectedTab = tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        val currentYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR)
        val startYear = 2020
        binding.yearChipGroup.removeAllViews()
        binding.yearChipGroup.isSingleSelection = true
        Chip(requireContext()).apply {
            id = R.id.chipYearAll
            text = getString(R.string.history_year_all)
            isCheckable = true
            setChipBackgroundColorResource(android.R.color.transparent)
            // A null tag marks All; the listener below forwards it to selectYear as null.
            tag = null
            isChecked = true
            binding.yearChipGroup.addView(this)
        }
        // Year chips cover at most the last five years and never start before startYear: with
        // currentYear = startYear + 6, firstYear is startYear + 2 and five chips appear; with
        // currentYear = startYear + 1, two appear.
        val firstYear = maxOf(startYear, currentYear - 4)
        for (year in firstYear..currentYear) {
            Chip(requireContext()).apply {
                // The view ID is the year itself, which is what checkedIds reports and
                // findViewById resolves in the listener.
                id = year
                text = String.format(java.util.Locale.getDefault(), "%d", year)
                isCheckable = true
                setChipBackgroundColorResource(android.R.color.transparent)
                tag = year
                binding.yearChipGroup.addView(this)
            }
        }
        // Unchecking the selected chip leaves checkedIds empty, so selectYear receives null, the
        // same as choosing All.
        binding.yearChipGroup.setOnCheckedStateChangeListener { group, checkedIds ->
            // The checked chip's tag is its year, or null for All.
            viewModel.selectYear(checkedIds.firstOrNull()?.let { group.findViewById<Chip>(it) }?.tag as Int?)
        }

        // Launched in the view lifecycle scope, so the collector is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiState.collect(StatsBinder(this@LogbookFragment, 6))
        }
        // The button only calls refresh on the view model; nothing here touches the views
        // directly.
        binding.refreshButton.setOnClickListener { viewModel.refresh() }
    }

    companion object
}
